/*
 * Holds a name, an id and a select flag. There is no no-argument constructor, name and id can be
 * given only through the constructor, and select alone has a setter.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Special period of a female patient.
 */
public class SpecialModel {
    private String name;
    private int id;
    private boolean select;

    public SpecialModel(String name, int id, boolean select) {
        this.name = name;
        this.id = id;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
