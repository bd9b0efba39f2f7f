/*
 * Builds one shop tab: a header image with a centred white label, sized to that image so the whole
 * image takes touches. Style 1 uses the second header texture and any other value the first, both
 * at creation and through setHeaderStyle, which ShopPanel calls on all three tabs whenever one is
 * tapped.
 */
package app.shop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.assets.GameAssets;

public class ShopTab extends Group {

	private Group root = this;
	private int tabType;
	private Image background;
	private Label label;
	
	// Parameters
	// * config *
	// tabType : store background to use
	// label 	: store text to display for tab
	// * returns *
	// returns tab with background and label
	public ShopTab(int tabType, String label) {
		super();
		
		//set active
		this.tabType = tabType;
		
		//create ui components
		if(this.tabType == 1) {
			background = new Image(GameAssets.getInstance().getTexture("images/shop/ui/shop_btheader2.png"));
		}else {
			background = new Image(GameAssets.getInstance().getTexture("images/shop/ui/shop_btheader1.png"));
		}
		
		//position background at 0,0
		background.setPosition(0, 0);
		
		// setup label style
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = GameAssets.getInstance().getFont();

		// set label contents
		this.label = new Label(label, style);
		this.label.setAlignment(Align.center);
		this.label.setFontScale(0.85f);
		this.label.setColor(Color.WHITE);

		// set actor position
		this.label.setPosition((background.getWidth() / 2) - this.label.getWidth() / 2,
				(background.getY() + background.getHeight() / 2) - this.label.getHeight() / 2);

		
		
		addActor(background);
		addActor(this.label);
	
		// Sizing the group to its background lets ShopPanel place tabs by getWidth and getHeight.
		setSize(background.getWidth(), background.getHeight());
	}
	
	
	public void setHeaderStyle(int type) {
		// Type 0 switches to the first header texture, any other value to the second; a new
		// drawable is made on each call.
		if(type == 0) {
			this.tabType = type;
			background.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/shop/ui/shop_btheader1.png"))));
			
		}else {
			this.tabType = type;
			background.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/shop/ui/shop_btheader2.png"))));
		}
	}

	
	
}
