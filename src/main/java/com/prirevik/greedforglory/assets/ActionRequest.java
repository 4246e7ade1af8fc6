package com.prirevik.greedforglory.assets;

import java.util.HashMap;
import java.util.Map;

/**
 * The action is null until set, and params starts empty and never null.
 */
public class ActionRequest {
    /** The action to perform */
    public AssetAction action;
    
    /** Any parameters required by the action */
    public Map<String, Object> params = new HashMap<String, Object>();
}
