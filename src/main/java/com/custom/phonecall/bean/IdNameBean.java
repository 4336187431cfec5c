/*
 * Mutable holder pairing a numeric id with a name; id starts at 0 and name at null until set.
 */
package com.custom.phonecall.bean;

public class IdNameBean {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
