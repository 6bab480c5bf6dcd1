package com.welrefen.activity.model.vo;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a map of request parameters in an Intent.
 */
public class SerializableMap implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, String> map;

    public SerializableMap() {
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
