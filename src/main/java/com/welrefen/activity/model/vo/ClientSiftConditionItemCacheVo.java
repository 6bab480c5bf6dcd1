/*
 * Carries one chosen filter condition between Android components as a Parcelable: field, name,
 * option, optionKey and an optional set of extra options. writeToParcel and the Parcel constructor
 * must agree on order: four strings, then a presence int, then the options as a string list.
 * Getters and setters hand the set out and take it in as the same object, without copying.
 */
package com.welrefen.activity.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A chosen customer filter condition, as cached and passed to the result screen.
 */
public class ClientSiftConditionItemCacheVo implements Parcelable {

    private String field;
    private String name;
    private String option;
    private String optionKey;
    private Set<String> moreOptionsSet;

    public ClientSiftConditionItemCacheVo() {
    }

    protected ClientSiftConditionItemCacheVo(Parcel in) {
        field = in.readString();
        name = in.readString();
        option = in.readString();
        optionKey = in.readString();
        // 1 means a list follows. 0 leaves moreOptionsSet null, so a null set comes back null
        // rather than empty, while an empty set writes 1 and an empty list and comes back as an
        // empty set.
        if (in.readInt() == 1) {
            List<String> options = new ArrayList<>();
            in.readStringList(options);
            // Rebuilt as a HashSet, so iteration order after the trip need not match the order
            // before it.
            moreOptionsSet = new HashSet<>(options);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(field);
        dest.writeString(name);
        dest.writeString(option);
        dest.writeString(optionKey);
        if (moreOptionsSet == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            // Parcel writes lists, not sets, so the set is copied into a list in its iteration
            // order.
            dest.writeStringList(new ArrayList<>(moreOptionsSet));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable framework uses this to rebuild instances and arrays, and it must call the
     * Parcel constructor above so that the read order matches writeToParcel.
     */
    public static final Creator<ClientSiftConditionItemCacheVo> CREATOR =
            new Creator<ClientSiftConditionItemCacheVo>() {
        @Override
        public ClientSiftConditionItemCacheVo createFromParcel(Parcel in) {
            return new ClientSiftConditionItemCacheVo(in);
        }

        @Override
        public ClientSiftConditionItemCacheVo[] newArray(int size) {
            return new ClientSiftConditionItemCacheVo[size];
        }
    };

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getOptionKey() {
        return optionKey;
    }

    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    public Set<String> getMoreOptionsSet() {
        return moreOptionsSet;
    }

    public void setMoreOptionsSet(Set<String> moreOptionsSet) {
        this.moreOptionsSet = moreOptionsSet;
    }
}
