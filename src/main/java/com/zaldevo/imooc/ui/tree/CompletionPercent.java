/*
 * Marks the String field TreeBuilder.buildTree reads as a node's percent, shown with a % suffix.
 */
package com.zaldevo.imooc.ui.tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CompletionPercent { //每个章节的学习百分比

}
