/*
 * Filter group at the top of a three-level tree: FilterItemTwoBean sections, each holding
 * FilterItemBean leaves, with selection on every level stored as the string "1" or "0".
 * updateItemData applies a tap on one leaf and pushes the result up to its section and the group,
 * and down to the other leaves. Types "1" and "5" act as single choice, types "2" and "4" as
 * multiple choice, and leaves with an empty value act as the option that covers the whole group.
 * deepCopy clones the whole tree through Java serialization.
 */
package com.calbedor.usedcar.bean;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 筛选BEAN
 */
public class FilterItemOneBean extends FilterItemBean{


    /**
     * Sections of this group, each with its own leaf list.
     */
    private ArrayList<FilterItemTwoBean> items;

    /**
     * Writes the object graph to an in-memory stream and reads it back, so the copy shares no
     * mutable objects with this bean. The caller must cast the result. Any object in the tree that
     * is not serializable makes writeObject throw.
     */
    public Object deepCopy() throws Exception {
        //将对象写到流里
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(this);
        //从流里读出来
        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        ObjectInputStream oi = new ObjectInputStream(bi);
        return(oi.readObject());
    }

    /**
     * mPostion picks the section and mPostion2 the leaf inside it. Both must be valid and every
     * list non-null. Types other than "1", "2", "4" and "5" change nothing.
     */
    public void updateItemData(int mPostion, int mPostion2) {
        if("1".equals(getType())||"5".equals(getType())){
            // Tapping a type "6" leaf selects it, its section and the group, and clears every
            // other leaf and section without touching their values.
            if("6".equals(getItems().get(mPostion).getItems().get(mPostion2).getType())){
                setSelected("1");

                for(int i=0;i<getItems().size();i++){
                    if(i==mPostion){
                        getItems().get(i).setSelected("1");
                    }else{
                        getItems().get(i).setSelected("0");
                    }
                    for(int j=0;j<getItems().get(i).getItems().size();j++){
                        if(i==mPostion && j==mPostion2){
                            getItems().get(i).getItems().get(j).setSelected("1");
                        }else{
                            getItems().get(i).getItems().get(j).setSelected("0");
                        }
                    }
                }

            }else if(TextUtils.isEmpty(getItems().get(mPostion).getItems().get(mPostion2).getValue())){
                setSelected("0");
                for(FilterItemTwoBean itemsBean:getItems()){
                    for(FilterItemBean itemsBean2:itemsBean.getItems()){
                        itemsBean2.setSelected("0");
                        if("6".equals(itemsBean2.getType())){
                            itemsBean2.setSubtitle(null);
                            itemsBean2.setValue(null);
                        }
                    }
                    itemsBean.setSelected("0");
                }
            }else{
                // An ordinary leaf becomes the only selection. Type "6" leaves elsewhere also lose
                // their subtitle and value, so choosing a preset drops a custom entry.
                setSelected("1");

                for(int i=0;i<getItems().size();i++){
                    if(i==mPostion){
                        getItems().get(i).setSelected("1");
                    }else{
                        getItems().get(i).setSelected("0");
                    }
                    for(int j=0;j<getItems().get(i).getItems().size();j++){
                        if(i==mPostion && j==mPostion2){
                            getItems().get(i).getItems().get(j).setSelected("1");
                        }else{

                            if("6".equals(getItems().get(i).getItems().get(j).getType())){
                                getItems().get(i).getItems().get(j).setSelected("0");
                                getItems().get(i).getItems().get(j).setSubtitle(null);
                                getItems().get(i).getItems().get(j).setValue(null);
                            }else{
                                getItems().get(i).getItems().get(j).setSelected("0");
                            }
                        }
                    }
                }
            }
        }else if("2".equals(getType())||"4".equals(getType())){
            // Unchecking also clears every empty-value leaf, so removing one specific option
            // unchecks the option that covers the whole group.
            if("1".equals(getItems().get(mPostion).getItems().get(mPostion2).getSelected())){//反选

                getItems().get(mPostion).getItems().get(mPostion2).setSelected("0");

                for(FilterItemTwoBean itemsBean:getItems()){
                    for(FilterItemBean itemsBean2:itemsBean.getItems()){
                        if(TextUtils.isEmpty(itemsBean2.getValue())){
                            itemsBean2.setSelected("0");
                        }
                    }
                }

            }else{//正选
                getItems().get(mPostion).getItems().get(mPostion2).setSelected("1");
            }
            // If the tapped leaf has an empty value, its new state spreads everywhere. Checking it
            // marks every leaf, section and the group "1", and unchecking marks them all "0".
            if(TextUtils.isEmpty(getItems().get(mPostion).getItems().get(mPostion2).getValue())){
                if("1".equals(getItems().get(mPostion).getItems().get(mPostion2).getSelected())){
                    for(FilterItemTwoBean itemsBean:getItems()){
                        for(FilterItemBean itemsBean2:itemsBean.getItems()){
                            itemsBean2.setSelected("1");
                        }
                        itemsBean.setSelected("1");
                    }
                    setSelected("1");
                }else {
                    for(FilterItemTwoBean itemsBean:getItems()){
                        for(FilterItemBean itemsBean2:itemsBean.getItems()){
                            itemsBean2.setSelected("0");
                        }
                        itemsBean.setSelected("0");
                    }
                    setSelected("0");
                }
            }else{
                // A section is "1" if any of its leaves is selected, and the group is "1" if any
                // section is. Unchecking the last leaf of section 0 while section 1 still has one
                // leaves section 0 at "0" and the group at "1".
                boolean isSectionFlag=false;
                for(FilterItemBean itemsBean:getItems().get(mPostion).getItems()){
                    if("1".equals(itemsBean.getSelected())){
                        isSectionFlag=true;
                        break;
                    }
                }
                getItems().get(mPostion).setSelected(isSectionFlag?"1":"0");

                boolean isFlag=false;
                for(FilterItemTwoBean itemsBean:getItems()){
                    if("1".equals(itemsBean.getSelected())){
                        isFlag=true;
                        break;
                    }
                }
                setSelected(isFlag?"1":"0");

            }
        }
    }

    /**
     * Returns the live list, so changes made through it change this bean.
     */
    public ArrayList<FilterItemTwoBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<FilterItemTwoBean> items) {
        this.items = items;
    }
}
