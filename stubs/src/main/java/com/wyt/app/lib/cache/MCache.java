// Stand-in for the maker's library com.wyt.app.lib: base of the managers that cache beans in memory (MCacheMap).
package com.wyt.app.lib.cache;

import java.util.HashMap;
import java.util.Map;

public class MCache {

    protected static final Map<String, Object> MCacheMap = new HashMap<>();
}
