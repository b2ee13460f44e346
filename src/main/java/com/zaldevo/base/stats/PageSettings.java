package com.zaldevo.base.stats;

import java.util.Collection;
import java.util.HashSet;

/**
 * Names of the pages that also open a stats session; none are configured.
 */
public class PageSettings {
    public static Collection<String> sessionPages = new HashSet<String>();
}
