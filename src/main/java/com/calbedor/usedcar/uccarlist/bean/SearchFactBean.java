package com.calbedor.usedcar.uccarlist.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the search-fact request (cars/searchfact.ashx): the brands (facttype 1) or series
 * (facttype 2) that the current filter's cars fall into, shown as hints above the car list.
 */
public class SearchFactBean implements Serializable {
    private int returncode = -1;
    private String message;
    private Result result;

    public int getReturncode() {
        return returncode;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private int facttype;
        private List<Info> list;

        public int getFacttype() {
            return facttype;
        }

        public List<Info> getList() {
            return list;
        }

        /** One brand or series hint: its id, name and the count of cars it holds. */
        public static class Info implements Serializable {
            private int id;
            private String name;
            private int count;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
