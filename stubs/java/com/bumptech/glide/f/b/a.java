// Stand-in for Glide 3's base target (obfuscated name f.b.a), written from this app's callers.
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;

/** Receives the events of a load. */
public abstract class a {
    /** The load started; placeholder may be null. Does nothing here. */
    public void a(Drawable placeholder) {
    }

    /** The load failed; errorDrawable may be null. Does nothing here. */
    public void a(Exception e, Drawable errorDrawable) {
    }

    /** Asks the target for the size it wants; it answers through cb. */
    public abstract void a(g cb);

    /** The resource's value is ready; animation may be null. */
    public abstract void a(Object resource, com.bumptech.glide.f.a.c animation);
}
