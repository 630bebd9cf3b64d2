package com.elvaria.android.utils;

import android.text.Editable;
import android.text.Html;
import android.text.style.BulletSpan;

import org.xml.sax.XMLReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Renders HTML lists for {@link Html#fromHtml(String, Html.ImageGetter, Html.TagHandler)}: every
 * item of a &lt;ul&gt; on its own line after a bullet, every item of an &lt;ol&gt; after its
 * number ("1. ", "2. "), nested lists indented. Android 7 and later draw &lt;ul&gt;/&lt;li&gt;
 * themselves as bullets and pass only &lt;ol&gt; here; the bullets of that list's own items are
 * then turned into numbers when it closes. One instance serves one fromHtml call.
 */
public class HtmlListTagHandler implements Html.TagHandler {

    private static final String BULLET = "\u2022 ";
    private static final String INDENT = "    ";

    /** The open lists, innermost last. */
    private final List<ListState> mLists = new ArrayList<>();

    private static class ListState {
        final boolean ordered;
        final int start;
        /** Items numbered so far; stays 0 when the platform handles the items itself. */
        int count;

        ListState(boolean ordered, int start) {
            this.ordered = ordered;
            this.start = start;
        }
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("ul".equalsIgnoreCase(tag) || "ol".equalsIgnoreCase(tag)) {
            if (opening) {
                startLine(output);
                mLists.add(new ListState("ol".equalsIgnoreCase(tag), output.length()));
            } else if (!mLists.isEmpty()) {
                ListState list = mLists.remove(mLists.size() - 1);
                if (list.ordered && list.count == 0) {
                    numberBulletedItems(output, list.start);
                }
                startLine(output);
            }
        } else if ("li".equalsIgnoreCase(tag)) {
            startLine(output);
            if (opening) {
                StringBuilder prefix = new StringBuilder();
                for (int i = 1; i < mLists.size(); i++) {
                    prefix.append(INDENT);
                }
                ListState list = mLists.isEmpty() ? null : mLists.get(mLists.size() - 1);
                if (list != null && list.ordered) {
                    list.count++;
                    prefix.append(list.count).append(". ");
                } else {
                    prefix.append(BULLET);
                }
                output.append(prefix);
            }
        }
    }

    /** Starts a new line unless the text is empty or already ends with one. */
    private static void startLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }

    /**
     * Replaces the platform's bullets of the items from start on by their numbers. Bullets inside
     * another of these items belong to a nested list and keep their bullet.
     */
    private static void numberBulletedItems(Editable output, int start) {
        BulletSpan[] spans = output.getSpans(start, output.length(), BulletSpan.class);
        List<BulletSpan> items = new ArrayList<>();
        for (BulletSpan span : spans) {
            if (output.getSpanStart(span) >= start && !isNested(output, span, spans, start)) {
                items.add(span);
            }
        }
        BulletSpan[] ordered = items.toArray(new BulletSpan[items.size()]);
        final Editable text = output;
        Arrays.sort(ordered, new Comparator<BulletSpan>() {
            @Override
            public int compare(BulletSpan a, BulletSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        // From the last item backwards, so inserting a number does not move the items before it.
        for (int i = ordered.length - 1; i >= 0; i--) {
            int itemStart = output.getSpanStart(ordered[i]);
            output.removeSpan(ordered[i]);
            output.insert(itemStart, (i + 1) + ". ");
        }
    }

    private static boolean isNested(Editable output, BulletSpan span, BulletSpan[] spans, int start) {
        for (BulletSpan other : spans) {
            if (other != span && output.getSpanStart(other) >= start
                    && output.getSpanStart(other) <= output.getSpanStart(span)
                    && output.getSpanEnd(other) >= output.getSpanEnd(span)
                    && !(output.getSpanStart(other) == output.getSpanStart(span)
                            && output.getSpanEnd(other) == output.getSpanEnd(span))) {
                return true;
            }
        }
        return false;
    }
}
