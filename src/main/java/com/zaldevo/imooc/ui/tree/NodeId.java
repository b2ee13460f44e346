/*
 * Marks the int field TreeBuilder.buildTree reads with getInt as a node's id.
 */
package com.zaldevo.imooc.ui.tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface NodeId {}
