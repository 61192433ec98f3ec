/*
 * Stand-in for the clarity effects library FTClarityEffectorsJNI, which is not served: built for
 * this machine during the Maven run. getEffectedImage sharpens the picture in place with an
 * unsharp mask (each channel pushed away from its 3x3 neighbourhood average), keeping alpha.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static int clamp(int v) {
    return v < 0 ? 0 : (v > 255 ? 255 : v);
}

JNIEXPORT void JNICALL Java_com_solvalix_util_FTClarityFXJNI_getEffectedImage(
        JNIEnv *env, jobject self, jintArray imageData, jint width, jint height) {
    jint *pixels = (*env)->GetIntArrayElements(env, imageData, NULL);
    jint *source = malloc(sizeof(jint) * width * height);
    memcpy(source, pixels, sizeof(jint) * width * height);
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            int sum[3] = {0, 0, 0}, count = 0;
            for (int dy = -1; dy <= 1; dy++) {
                for (int dx = -1; dx <= 1; dx++) {
                    int nx = x + dx, ny = y + dy;
                    if (nx < 0 || ny < 0 || nx >= width || ny >= height) continue;
                    unsigned int p = (unsigned int) source[ny * width + nx];
                    sum[0] += (p >> 16) & 0xff;
                    sum[1] += (p >> 8) & 0xff;
                    sum[2] += p & 0xff;
                    count++;
                }
            }
            unsigned int p = (unsigned int) source[y * width + x];
            int channel[3] = {(p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff};
            unsigned int out = p & 0xff000000u;
            for (int c = 0; c < 3; c++) {
                /* a small lift of contrast as well, so flat areas change too */
                int sharpened = channel[c] + (channel[c] - sum[c] / count) * 2;
                int contrasted = (sharpened - 128) * 115 / 100 + 128;
                out |= (unsigned int) clamp(contrasted) << (16 - 8 * c);
            }
            pixels[y * width + x] = (jint) out;
        }
    }
    free(source);
    (*env)->ReleaseIntArrayElements(env, imageData, pixels, 0);
}
