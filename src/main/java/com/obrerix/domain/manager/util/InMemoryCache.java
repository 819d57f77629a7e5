/*
 * A process-wide lazily created singleton holding a string-keyed map. Its one dedicated key stores
 * the article collection for the current document. The setter, the cleaner and the getter all read
 * or write that single entry.
 */
package com.obrerix.domain.manager.util;

import com.obrerix.common.entity.view.ArticleForList;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class InMemoryCache {

    private static final String ARTICLES_FOR_DOC_KEY = "ARTICLES_FOR_DOC_KEY";
    private static InMemoryCache _selfInstance;
    public Map<String, Object> cache = new HashMap<>();

    /**
     * Singleton
     */
    public static InMemoryCache getInstance() {
        if (_selfInstance == null) {
            _selfInstance = new InMemoryCache();
        }
        return _selfInstance;
    }

    public void cleanArticlesForDoc() {
        // This stores null and leaves the key in place. The getter therefore returns null both
        // after cleaning and before any set.
        cache.put(ARTICLES_FOR_DOC_KEY, null);
    }

    public void setArticlesForDoc(Collection<ArticleForList> articlesForDoc) {
        cache.put(ARTICLES_FOR_DOC_KEY, articlesForDoc);
    }

    public Collection<ArticleForList> getCurrentArticlesDoc() {
        Collection<ArticleForList> response = null;
        if(cache.containsKey(ARTICLES_FOR_DOC_KEY)){
            // The cast is unchecked. Because the map is public, anything placed under this key is
            // returned as is.
            response = (Collection<ArticleForList>)cache.get(ARTICLES_FOR_DOC_KEY);
        }
        return response;
    }
}
