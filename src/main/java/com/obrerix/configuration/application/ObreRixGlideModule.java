/*
 * Subclasses AppGlideModule without overriding anything, so Glide's default configuration applies.
 */
package com.obrerix.configuration.application;

import com.bumptech.glide.module.AppGlideModule;

public class ObreRixGlideModule extends AppGlideModule {

}
