/*
 * Carries a found file's display name, path and selection flag, and can be sent in a Parcel.
 * Identity is the path alone: equals and hashCode ignore name and selected. Toggling selection
 * therefore doesn't change a file's place in a hash set, and two files with null paths count as
 * equal.
 */
package com.cynemex.ai48.util.pickvideo.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** A document found on storage; name is without its extension. Two are equal when their paths are. */
public class NormalFile implements Parcelable {
    private String name;
    private String path;
    private boolean selected;

    public NormalFile() {
    }

    /**
     * Reads in the order writeToParcel writes (name, path, then selected as one byte), so the two
     * must change together.
     */
    protected NormalFile(Parcel in) {
        name = in.readString();
        path = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<NormalFile> CREATOR = new Creator<NormalFile>() {
        @Override
        public NormalFile createFromParcel(Parcel in) {
            return new NormalFile(in);
        }

        @Override
        public NormalFile[] newArray(int size) {
            return new NormalFile[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        // Writes 1 for selected and 0 otherwise; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NormalFile && Objects.equals(path, ((NormalFile) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
