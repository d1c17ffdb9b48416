/*
 * Callback that is handed one parsed subscription data section.
 */
package com.belvemex.photo.editor.android.subscribe.helper;

public interface ISubChanceListener {
    void onLoadData(SubsData.DataBean dataBean);
}
