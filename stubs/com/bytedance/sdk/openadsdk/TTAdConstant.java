// Stand-in for the Pangle ad SDK (not served by Maven Central): the show scene the app names.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    /**
     * Only one scene here; the SDK defines more.
     */
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
