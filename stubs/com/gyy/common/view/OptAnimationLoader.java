// Stand-in for the private library's com.gyy.common.view.OptAnimationLoader (not served
// anywhere): reads an anim resource into an Animation. The result is always an AnimationSet (a
// single animation is wrapped), since the app casts it to one.
package com.gyy.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) throws Resources.NotFoundException {
        XmlResourceParser parser = context.getResources().getAnimation(id);
        try {
            Animation animation = readAnimation(context, parser, null, Xml.asAttributeSet(parser));
            if (animation instanceof AnimationSet) {
                return animation;
            }
            AnimationSet set = new AnimationSet(false);
            if (animation != null) {
                set.addAnimation(animation);
            }
            return set;
        } catch (XmlPullParserException | IOException e) {
            Resources.NotFoundException notFound = new Resources.NotFoundException(
                    "Can't read animation resource 0x" + Integer.toHexString(id));
            notFound.initCause(e);
            throw notFound;
        } finally {
            parser.close();
        }
    }

    // Reads the elements at the parser's current depth; <set> children go into their set.
    private static Animation readAnimation(Context context, XmlPullParser parser, AnimationSet parent,
                                           AttributeSet attrs) throws XmlPullParserException, IOException {
        Animation animation = null;
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("set".equals(name)) {
                animation = new AnimationSet(context, attrs);
                readAnimation(context, parser, (AnimationSet) animation, attrs);
            } else if ("alpha".equals(name)) {
                animation = new AlphaAnimation(context, attrs);
            } else if ("scale".equals(name)) {
                animation = new ScaleAnimation(context, attrs);
            } else if ("rotate".equals(name)) {
                animation = new RotateAnimation(context, attrs);
            } else if ("translate".equals(name)) {
                animation = new TranslateAnimation(context, attrs);
            } else {
                throw new XmlPullParserException("Unknown animation element: " + name);
            }
            if (parent != null) {
                parent.addAnimation(animation);
            }
        }
        return animation;
    }
}
