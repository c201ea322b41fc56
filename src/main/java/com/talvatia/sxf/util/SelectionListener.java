/*
 * Callback that receives the index chosen in a menu dialog.
 */
package com.talvatia.sxf.util;

/**
 * 选择接口 确定选择后触发回调接口
 */

public interface SelectionListener {
    void onSelect(int index);
}
