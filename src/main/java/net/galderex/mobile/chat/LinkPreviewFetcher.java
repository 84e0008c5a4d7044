/*
 * Finds http(s) URLs in message text and builds a string map describing the linked page.
 * fetchMetadata first resolves redirects with HttpURLConnection, then downloads the final page
 * with Jsoup and reads its meta tags for title, description and image, falling back to the
 * document title. An IOException during the download stops filling the map, but the map is still
 * returned with at least its "url" entry.
 */
package net.galderex.mobile.chat;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class LinkPreviewFetcher {
    private static final Pattern urlPattern = Pattern.compile("(https?:((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+\\-=\\\\\\.&]*)", Pattern.CASE_INSENSITIVE);
    /**
     * Captures the value of the first double-quoted content attribute; the non-greedy group stops
     * at the next quote.
     */
    private static final Pattern contentPattern = Pattern.compile("content=\"(.*?)\"");


    /**
     * Returns every match in the order it appears, duplicates included, or an empty list when the
     * body holds no URL.
     */
    public static List<String> extractUrls(String body) {
        List<String> urls = new ArrayList<>();
        Matcher matcher = urlPattern.matcher(body);

        while (matcher.find()) {
            int matchStart = matcher.start(0);
            int matchEnd = matcher.end(0);
            urls.add(body.substring(matchStart, matchEnd));
        }

        return urls;
    }

    /**
     * Possible keys are url, canonical_url, title, description and image; absent meta tags leave
     * their keys out.
     */
    public static Map<String, String> fetchMetadata(String url) {
        String fixedUrl = resolveRedirects(url);
        Map<String, String> metadata = new HashMap<>();
        metadata.put("url", fixedUrl);

        try {
            Document doc = Jsoup.connect(fixedUrl).userAgent("Mozilla").get();

            metadata.put("canonical_url", new URL(fixedUrl).getHost());
            // A later matching tag replaces an earlier one for the same key, because put
            // overwrites.
            for (Element meta : doc.getElementsByTag("meta")) {
                String tag = meta.outerHtml();
                // Tests the tag as Jsoup serializes it, accepting both quote styles and both the
                // og: property and plain name forms.
                if (containsAny(tag, "property=\"og:title\"", "property='og:title'", "name=\"title\"", "name='title'")) {
                    metadata.put("title", extractContent(tag));
                } else if (containsAny(tag, "property=\"og:description\"", "property='og:description'", "name=\"description\"", "name='description'")) {
                    metadata.put("description", extractContent(tag));
                } else if (containsAny(tag, "property=\"og:image\"", "property='og:image'", "name=\"image\"", "name='image'")) {
                    metadata.put("image", extractContent(tag));
                }
            }

            if (!metadata.containsKey("title")) {
                metadata.put("title", doc.title());
            }
        } catch (IOException ignored) {
        }

        return metadata;
    }

    /**
     * Opens a connection and reads its headers so redirects are followed, then repeats this on the
     * URL it ended at and returns that second final URL; if either connection can't be opened, the
     * original URL is returned.
     */
    private static String resolveRedirects(String originalUrl) {
        HttpURLConnection conn = openConnection2(originalUrl);
        if (conn == null) {
            return originalUrl;
        }
        // reading the headers performs the request, so getURL() reflects followed redirects
        conn.getHeaderFields();
        String location = conn.getURL().toExternalForm();
        conn = openConnection2(location);
        if (conn == null) {
            return originalUrl;
        }
        conn.getHeaderFields();
        String newLocation = conn.getURL().toExternalForm();
        conn.disconnect();
        return newLocation;
    }

    private static HttpURLConnection openConnection2(String url) {
        try {
            return (HttpURLConnection) new URL(url).openConnection();
        } catch (IOException e1) {
            return null;
        }
    }

    /**
     * True when str contains at least one of the given substrings, false when none match or none
     * are given.
     */
    private static boolean containsAny(String str, String... what) {
        boolean result = false;
        int length = what.length;
        for (int i = 0; i < length; i++) {
            result = result || str.contains(what[i]);
        }
        return result;
    }

    /**
     * Returns the first content="..." value in the tag.
     */
    private static String extractContent(String tag) {
        Matcher contentMatcher = contentPattern.matcher(tag);
        contentMatcher.find();
        return contentMatcher.group(1);
    }
}
