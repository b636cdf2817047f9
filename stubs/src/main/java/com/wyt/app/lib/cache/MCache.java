// Stand-in for the maker's library com.wyt.app.lib: base of the managers that cache beans; MCacheMap keeps values
// in memory and writes Serializable ones to the app's files dir, so they survive a restart.
package com.wyt.app.lib.cache;

import com.wyt.app.lib.base.ParametersConfig;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MCache {

    protected static final Map<String, Object> MCacheMap = new HashMap<String, Object>() {
        private ACache disk() {
            return new ACache(new File(ParametersConfig.getContext().getFilesDir(), "mcache"));
        }

        @Override
        public Object put(String key, Object value) {
            if (value instanceof Serializable) {
                disk().put(key, (Serializable) value);
            } else {
                disk().remove(key);
            }
            return super.put(key, value);
        }

        @Override
        public Object get(Object key) {
            if (!containsKey(key)) {
                Object value = disk().getAsObject((String) key);
                if (value != null) {
                    super.put((String) key, value);
                }
                return value;
            }
            return super.get(key);
        }

        @Override
        public Object remove(Object key) {
            disk().remove((String) key);
            return super.remove(key);
        }
    };
}
