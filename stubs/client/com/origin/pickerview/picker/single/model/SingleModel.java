// Stand-in for the com.origin.pickerview library's SingleModel (not available): one choice of a
// single picker, an id and the name shown.
package com.origin.pickerview.picker.single.model;

public class SingleModel {

    private final String id;
    private final String name;

    public SingleModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
