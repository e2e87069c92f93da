/*
 * Reads a particle emitter description from an XML asset into package-private fields and hands the
 * filled object, with its texture, to a new ParticleView. Parsing walks the document once, sets a
 * field for each recognised tag, and then derives emissionRate from maxParticles and
 * particleLifeSpan. The texture comes either from a separate image asset or from data embedded in
 * the XML, which is gunzipped and decoded as TIFF through a native library. The static flag set
 * when the class loads decides whether embedded data can be decoded at all.
 */
package com.weldator.ku3d.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Xml;

import com.weldator.ku3d.particle.model.Color4;
import com.weldator.ku3d.utils.StringCodec;
import com.weldator.ku3d.utils.TiffDecoder;
import com.weldator.ku3d.utils.Vector2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ParticleConfig {
    
    /**
     * Set once by the static block below; when false, embedded texture data is never decoded and a
     * blank 16x16 bitmap is used instead.
     */
    static boolean nativeLoaded = false;
    
    static {
        try {
            // A missing library is caught, so the class still loads and only the embedded-texture
            // path changes behaviour.
            System.loadLibrary("tiffdecoder");
            nativeLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            nativeLoaded = false;
        }
    }

    // texture
    Bitmap texture;

    // emitter type
    int emitterType;

    // source position
    Vector2 sourcePosition;
    Vector2 sourcePositionVariance;

    // angle
    float angle;
    float angleVariance;

    // speed
    float speed;
    float speedVariance;

    // life span
    float particleLifeSpan;
    float particleLifespanVariance;

    // emission rate
    float emissionRate;

    // color
    Color4 startColor;
    Color4 startColorVariance;
    Color4 finishColor;
    Color4 finishColorVariance;

    // max particles
    int maxParticles;

    // start size
    float startParticleSize;
    float startParticleSizeVariance;

    // finish size
    float finishParticleSize;
    float finishParticleSizeVariance;

    // gravity
    Vector2 gravity;

    // radial acceleration
    float radialAcceleration;
    float radialAccelVariance;

    // tangential acceleration
    float tangentialAcceleration;
    float tangentialAccelVariance;

    // duration
    float duration;

    // blend function
    int blendFuncSource;
    int blendFuncDestination;

    // rotation
    float rotationStart;
    float rotationStartVariance;
    float rotationEnd;
    float rotationEndVariance;

    // radius and rotation speed
    float maxRadius;
    float maxRadiusVariance;
    float minRadius;
    float rotatePerSecond;
    float rotatePerSecondVariance;

    public ParticleConfig() {
    }
    
    /**
     * Reads the XML file named by assetName from the assets folder. Tags may come in any order, and
     * absent tags leave their fields at 0 or null.
     */
    public static ParticleView load(Context context, String assetName) throws IOException, XmlPullParserException  {
        ParticleConfig config = new ParticleConfig();
        
        XmlPullParser xmlPullParser = Xml.newPullParser();
        // The reader uses the platform default charset, and the finally block closes it even when
        // parsing throws.
        InputStreamReader reader = new InputStreamReader(context.getAssets().open(assetName));
        try {
            xmlPullParser.setInput(reader);
            config.parse(context, xmlPullParser);
        } finally {
            reader.close();
        }
        
        // The texture is passed separately although the view also receives the config that holds
        // it.
        return new ParticleView(config.texture, config);
    }
    
    private void parse(Context context, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        // Only START_TAG events act; text and end tags are skipped, tag names match
        // case-insensitively, and a repeated tag overwrites the value set by an earlier one.
        while (xmlPullParser.next() != XmlPullParser.END_DOCUMENT) {
            if (xmlPullParser.getEventType() == XmlPullParser.START_TAG) {
                String tagName = xmlPullParser.getName();
                if ("particleEmitterConfig".equalsIgnoreCase(tagName)) {
                    // do nothing
                } else if ("texture".equalsIgnoreCase(tagName)) {
                    String textureName = null;
                    String textureData = null;
                    for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                        if ("name".equalsIgnoreCase(xmlPullParser.getAttributeName(i))) {
                            textureName = xmlPullParser.getAttributeValue(i);
                        } else if ("data".equalsIgnoreCase(xmlPullParser.getAttributeName(i))) {
                            textureData = xmlPullParser.getAttributeValue(i);
                        }
                    }
                    // Embedded data wins when both attributes are present; with neither, texture
                    // stays null and the view's loadTexture returns false, so nothing is drawn.
                    if (textureName != null && textureData == null) {
                        InputStream textureStream = context.getAssets().open(textureName);
                        texture = BitmapFactory.decodeStream(textureStream);
                        textureStream.close();
                    } else if (textureData != null) {
                        if (nativeLoaded) {
                            // StringCodec turns the attribute text into the gzip-compressed bytes
                            // inflated below.
                            byte[] gzipData = StringCodec.decode(textureData);
                            GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(gzipData));
                            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int length = 0;
                            // Inflates in 1024-byte chunks until read returns -1, collecting the
                            // whole decompressed image before it reaches the decoder.
                            while ((length = gzipInputStream.read(buffer)) != -1) {
                                byteOutputStream.write(buffer, 0, length);
                            }
                            // The native decoder keeps the image between calls, so it must be
                            // loaded here before the pixel, width and height getters are used, and
                            // closed only after the Bitmap has been built.
                            TiffDecoder.nativeTiffMemory(byteOutputStream.toByteArray());
                            int[] data = TiffDecoder.nativeTiffGetBytes();
                            int w = TiffDecoder.nativeTiffGetWidth();
                            int h = TiffDecoder.nativeTiffGetHeight();
                            // The pixel array must hold at least w*h ints for this createBitmap
                            // call.
                            texture = Bitmap.createBitmap(data, w, h, Bitmap.Config.ARGB_8888);
                            TiffDecoder.nativeTiffClose();
                        } else {
                            texture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
                        }
                    }
                } else if ("emitterType".equalsIgnoreCase(tagName)) {
                    // The number is used as an index into EmitterType.types(), so the field stores
                    // that element rather than the raw number; an index outside the array throws
                    // ArrayIndexOutOfBoundsException.
                    emitterType = EmitterType.types()[parseInt(xmlPullParser)];
                } else if ("sourcePosition".equalsIgnoreCase(tagName)) {
                    // Each point tag gets a fresh Vector2 from parsePoint, so an absent tag leaves
                    // the field null rather than a zero vector.
                    sourcePosition = parsePoint(xmlPullParser);
                } else if ("sourcePositionVariance".equalsIgnoreCase(tagName)) {
                    sourcePositionVariance = parsePoint(xmlPullParser);
                    sourcePositionVariance.x *= 1.0f;
                    sourcePositionVariance.y *= 1.0f;
                } else if ("speed".equalsIgnoreCase(tagName)) {
                    speed = 1.0f * parseFloat(xmlPullParser);
                } else if ("speedVariance".equalsIgnoreCase(tagName)) {
                    speedVariance = 1.0f * parseFloat(xmlPullParser);
                } else if ("particleLifeSpan".equalsIgnoreCase(tagName)) {
                    particleLifeSpan = parseFloat(xmlPullParser);
                } else if ("particleLifespanVariance".equalsIgnoreCase(tagName)) {
                    particleLifespanVariance = parseFloat(xmlPullParser);
                } else if ("angle".equalsIgnoreCase(tagName)) {
                    angle = parseFloat(xmlPullParser);
                } else if ("angleVariance".equalsIgnoreCase(tagName)) {
                    angleVariance = parseFloat(xmlPullParser);
                } else if ("gravity".equalsIgnoreCase(tagName)) {
                    gravity = parsePoint(xmlPullParser);
                    gravity.x *= 1.0f;
                    gravity.y *= 1.0f;
                } else if ("radialAcceleration".equalsIgnoreCase(tagName)) {
                    radialAcceleration = 1.0f * parseFloat(xmlPullParser);
                } else if ("tangentialAcceleration".equalsIgnoreCase(tagName)) {
                    tangentialAcceleration = 1.0f * parseFloat(xmlPullParser);
                } else if ("radialAccelVariance".equalsIgnoreCase(tagName)) {
                    radialAccelVariance = 1.0f * parseFloat(xmlPullParser);
                } else if ("tangentialAccelVariance".equalsIgnoreCase(tagName)) {
                    tangentialAccelVariance = 1.0f * parseFloat(xmlPullParser);
                } else if ("startColor".equalsIgnoreCase(tagName)) {
                    // Color4.parse reads its values from the tag the parser currently sits on.
                    startColor = Color4.parse(xmlPullParser);
                } else if ("startColorVariance".equalsIgnoreCase(tagName)) {
                    startColorVariance = Color4.parse(xmlPullParser);
                } else if ("finishColor".equalsIgnoreCase(tagName)) {
                    finishColor = Color4.parse(xmlPullParser);
                } else if ("finishColorVariance".equalsIgnoreCase(tagName)) {
                    finishColorVariance = Color4.parse(xmlPullParser);
                } else if ("maxParticles".equalsIgnoreCase(tagName)) {
                    // maxParticles also sizes every array in ParticleView, so it must be set
                    // before the view is built.
                    maxParticles = parseInt(xmlPullParser);
                } else if ("startParticleSize".equalsIgnoreCase(tagName)) {
                    startParticleSize = 1.0f * parseFloat(xmlPullParser);
                } else if ("startParticleSizeVariance".equalsIgnoreCase(tagName)) {
                    startParticleSizeVariance = 1.0f * parseFloat(xmlPullParser);
                } else if ("finishParticleSize".equalsIgnoreCase(tagName)) {
                    finishParticleSize = 1.0f * parseFloat(xmlPullParser);
                } else if ("finishParticleSizeVariance".equalsIgnoreCase(tagName)) {
                    finishParticleSizeVariance = 1.0f * parseFloat(xmlPullParser);
                } else if ("duration".equalsIgnoreCase(tagName)) {
                    duration = parseFloat(xmlPullParser);
                } else if ("blendFuncSource".equalsIgnoreCase(tagName)) {
                    blendFuncSource = parseInt(xmlPullParser);
                } else if ("blendFuncDestination".equalsIgnoreCase(tagName)) {
                    blendFuncDestination = parseInt(xmlPullParser);
                } else if ("maxRadius".equalsIgnoreCase(tagName)) {
                    maxRadius = 1.0f * parseFloat(xmlPullParser);
                } else if ("maxRadiusVariance".equalsIgnoreCase(tagName)) {
                    maxRadiusVariance = 1.0f * parseFloat(xmlPullParser);
                } else if ("minRadius".equalsIgnoreCase(tagName)) {
                    minRadius = 1.0f * parseFloat(xmlPullParser);
                } else if ("rotatePerSecond".equalsIgnoreCase(tagName)) {
                    rotatePerSecond = parseFloat(xmlPullParser);
                } else if ("rotatePerSecondVariance".equalsIgnoreCase(tagName)) {
                    rotatePerSecondVariance = parseFloat(xmlPullParser);
                } else if ("rotationStart".equalsIgnoreCase(tagName)) {
                    rotationStart = parseFloat(xmlPullParser);
                } else if ("rotationStartVariance".equalsIgnoreCase(tagName)) {
                    rotationStartVariance = parseFloat(xmlPullParser);
                } else if ("rotationEnd".equalsIgnoreCase(tagName)) {
                    rotationEnd = parseFloat(xmlPullParser);
                } else if ("rotationEndVariance".equalsIgnoreCase(tagName)) {
                    rotationEndVariance = parseFloat(xmlPullParser);
                }
            }
        }
        // Runs after the whole document is read, so tag order does not matter; for example
        // maxParticles 500 and particleLifeSpan 2.0 give 250. With particleLifeSpan left at 0,
        // float division yields Infinity, or NaN when maxParticles is also 0.
        emissionRate = maxParticles / particleLifeSpan;
    }

    /**
     * Reads the first attribute whatever its name; a value such as "2.5" makes Integer.parseInt
     * throw NumberFormatException.
     */
    private static int parseInt(XmlPullParser xmlPullParser) {
        return Integer.parseInt(xmlPullParser.getAttributeValue(0));
    }

    /**
     * Like parseInt, it takes the first attribute by position and ignores its name.
     */
    private static float parseFloat(XmlPullParser xmlPullParser) {
        return Float.parseFloat(xmlPullParser.getAttributeValue(0));
    }

    /**
     * Unlike tag names, the attribute names "x" and "y" are matched case-sensitively; other
     * attributes are ignored, and a missing one leaves the value given by new Vector2().
     */
    private static Vector2 parsePoint(XmlPullParser xmlPullParser) {
        Vector2 point = new Vector2();
        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
            if ("x".equals(xmlPullParser.getAttributeName(i))) {
                point.x = Float.parseFloat(xmlPullParser.getAttributeValue(i));
            } else if ("y".equals(xmlPullParser.getAttributeName(i))) {
                point.y = Float.parseFloat(xmlPullParser.getAttributeValue(i));
            }
        }
        return point;
    }
}
