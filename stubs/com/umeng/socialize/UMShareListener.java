/*
 * Callbacks for how a share ended: result, error with message, or cancel.
 */
package com.umeng.socialize;

/**
 * Part of the share SDK stand-in (see UMShareAPI): what a share came to.
 */
public interface UMShareListener {

    void onResult();

    void onError(String msg);

    void onCancel();
}
