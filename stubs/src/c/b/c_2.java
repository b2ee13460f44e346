/*
 * Stand-in for an obfuscated outside class: a task that yields one name/value pair.
 */
package c.b;

public abstract class c_2 {
    protected abstract ab a();
}
