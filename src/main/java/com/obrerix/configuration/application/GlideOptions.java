package com.obrerix.configuration.application;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options type kept by {@link GlideRequests}.
 */
public final class GlideOptions extends RequestOptions {
}
