/*
 * Checks that HtmlListTagHandler writes list tags as text: each ordered item gets a number, a
 * nested unordered item gets a BulletSpan instead, and direct handleTag calls give bullet and
 * number lines indented by depth.
 */
package com.elvaria.android.utils;

import android.app.Application;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlListTagHandlerTest {

    @Test
    public void orderedListItemsAreNumberedAndNestedBulletsKept() {
        Spanned bio = Html.fromHtml("Awards:<ol><li>One</li><li>Two<ul><li>Sub</li></ul></li><li>Three</li></ol>",
                null, new HtmlListTagHandler());
        String text = bio.toString();
        assertTrue(text, text.contains("1. One") && text.contains("2. Two") && text.contains("3. Three"));
        // (?s) lets . cross line breaks, so a number before "Sub" anywhere in the text fails.
        assertFalse(text, text.matches("(?s).*\\d\\. Sub.*"));
        BulletSpan[] bullets = bio.getSpans(0, bio.length(), BulletSpan.class);
        // Only the nested "Sub" item carries a BulletSpan; numbered items have none.
        assertEquals(1, bullets.length);
        // trim drops the line break that the span may cover.
        assertEquals("Sub", bio.subSequence(bio.getSpanStart(bullets[0]), bio.getSpanEnd(bullets[0])).toString().trim());
    }

    /** Platforms before Android 7 hand every list tag to the handler. */
    @Test
    public void listTagsBecomeIndentedBulletAndNumberLines() {
        HtmlListTagHandler handler = new HtmlListTagHandler();
        Editable out = new SpannableStringBuilder("Bio");
        // "Bio" has no trailing line break, so the bullet item must start on a new line.
        handler.handleTag(true, "ul", out, null);
        handler.handleTag(true, "li", out, null);
        out.append("A");
        // Nesting one level down indents the numbered lines by four spaces, and numbering starts
        // at 1.
        handler.handleTag(true, "ol", out, null);
        for (String item : new String[] {"x", "y"}) {
            handler.handleTag(true, "li", out, null);
            out.append(item);
            handler.handleTag(false, "li", out, null);
        }
        handler.handleTag(false, "ol", out, null);
        // Closing tags at the end add no blank line: the text ends with a single line break.
        handler.handleTag(false, "li", out, null);
        handler.handleTag(false, "ul", out, null);
        assertEquals("Bio\n\u2022 A\n    1. x\n    2. y\n", out.toString());
    }
}
