/*
 * Holds a name and value pair of strings; its override of a() passes both to a new ab, and both
 * fields stay null when the no-argument constructor is used.
 */
package com.zaldevo.imooc.logic.utils;

import c.b.ab;
import c.b.c_2;

public class StringPairTask extends c_2 {
    String name = null;
    String value = null;
    
    public StringPairTask(){}
    
    public StringPairTask(String name,String value ){
        this.name = name;
        this.value = value;
    }

    @Override
    protected ab a() {
        return new ab(name, value);
    }

}
