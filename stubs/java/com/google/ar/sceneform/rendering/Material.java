// Stand-in for Sceneform's material: keeps the textures bound to its parameters.
package com.google.ar.sceneform.rendering;

import java.util.HashMap;
import java.util.Map;

public class Material {

    private final Map<String, ExternalTexture> externalTextures = new HashMap<>();

    public void setExternalTexture(String name, ExternalTexture externalTexture) {
        externalTextures.put(name, externalTexture);
    }
}
