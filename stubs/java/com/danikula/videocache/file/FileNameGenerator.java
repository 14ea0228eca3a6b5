/*
 * Stand-in for the videocache library's FileNameGenerator (see HttpProxyCacheServer): the cache
 * file's name for a URL.
 */
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
