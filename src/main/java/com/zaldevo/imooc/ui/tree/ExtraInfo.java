/*
 * Marks the String field TreeBuilder.buildTree copies into a node's extra information.
 */
package com.zaldevo.imooc.ui.tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ExtraInfo {

}
