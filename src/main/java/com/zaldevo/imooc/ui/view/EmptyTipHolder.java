/*
 * Package-private class with no fields, methods or explicit constructor.
 */
package com.zaldevo.imooc.ui.view;

class EmptyTipHolder {
}
