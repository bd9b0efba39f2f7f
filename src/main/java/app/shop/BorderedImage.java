/*
 * Image that can draw itself through a border shader. The constructor loads and compiles one
 * shared program from the vertex and fragment shader files. It rebuilds that program only when
 * none exists yet or when Gdx.app has changed, and it records for each instance whether the
 * program compiled. While the border is enabled and the program compiled, draw binds the program
 * to the batch and sets the image size, a yellow colour and a 5-unit border size. It then draws
 * the image and restores the batch's default shader by passing null.
 */
package app.shop;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BorderedImage extends Image {
    private boolean borderEnabled = false;
    boolean shaderCompiled = false;

    public int branchNumber = 0;
    public int borderColor = 0;
    public int borderStyle = 0;
    public int side = -1;

    String vertexSource;
    String fragmentSource;
    // One program serves every bordered image of the running game; each draw sets its uniforms.
    static ShaderProgram shader;
    static Application shaderApp;

    public BorderedImage(TextureRegion textureRegion) {
        super(textureRegion);
        try {
            // A program made under a different Gdx.app object is rebuilt instead of reused.
            if (shader == null || shaderApp != Gdx.app) {
                vertexSource = Gdx.files.internal("shaders/default.vs").readString();
                fragmentSource = Gdx.files.internal("shaders/border.fs").readString();
                shader = new ShaderProgram(vertexSource, fragmentSource);
                shaderApp = Gdx.app;
            }
            // If loading or compiling throws, shaderCompiled stays false and draw keeps to the
            // plain image path.
            if (shader.isCompiled()) {
                shaderCompiled = true;
            } else {
                shaderCompiled = false;
            }
        } catch (Exception e) {
        }

    }

    public boolean isBorderEnabled() {
        try {
            return borderEnabled;
        } catch (Exception e) {
        }
        return false;
    }

    public void act(float dt) {
        super.act(dt);
    }

    public void setBorderEnabled(boolean flag) {
        try {
            borderEnabled = flag;
        } catch (Exception e) {
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        // The border shader is only used while the border is on and the shader compiled
        if (borderEnabled && shaderCompiled) {
            batch.setShader(shader);
            shader.setUniformf("u_imageSize", new Vector2(getWidth(), getHeight()));
            shader.setUniformf("u_borderColor", Color.YELLOW);
            shader.setUniformf("u_borderSize", 5f);
        }
        super.draw(batch, parentAlpha);

        if (borderEnabled && shaderCompiled) {
            // Passing null returns the batch to its default shader, so images drawn after this one
            // are not bordered.
            batch.setShader(null);
        }
    }
}
