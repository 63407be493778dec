package com.calbedor.usedcar.uccarlist.search;

import java.io.Serializable;

/**
 * One "guess what you search" entry: eventtype 1 is a hot keyword (title), 2 a recommended
 * dealer whose extstr holds "dealerid^isgold".
 */
public class GuessYourSearchBean implements Serializable {
    public int eventtype;
    public String title;
    public String extstr;
}
