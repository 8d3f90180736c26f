/*
 * Declares one callback that receives a scroll height to adjust to.
 */
package com.ralnetra.custom;

public interface ScrollHolder {
    void adjustScroll(int scrollHeight);
}
