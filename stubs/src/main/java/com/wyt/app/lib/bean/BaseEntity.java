// Stand-in for the maker's library com.wyt.app.lib: base of the app's entities, serializable so they can be cached.
package com.wyt.app.lib.bean;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
