/*
 * Holds a folder name and the files found in it; getFiles returns the live list that addFile
 * appends to.
 */
package com.cynemex.ai48.util.pickvideo.beans;

import java.util.ArrayList;
import java.util.List;

/** A folder and the documents found in it. */
public class Directory<T> {
    private String name;
    private final List<T> files = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<T> getFiles() {
        return files;
    }

    public void addFile(T file) {
        files.add(file);
    }
}
