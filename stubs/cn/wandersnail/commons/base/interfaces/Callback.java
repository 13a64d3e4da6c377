/** Stand-in for wandersnail commons-android's Callback interface (not served by any registry). */
package cn.wandersnail.commons.base.interfaces;

public interface Callback<T> {
    void onCallback(T value);
}
