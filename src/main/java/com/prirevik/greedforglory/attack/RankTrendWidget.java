/*
 * Stacked widget showing a trend arrow image with a rank-change label over its bottom edge. The
 * label is colored green or red by two label styles that all instances share and that are created
 * on first use. The constructor and setRank apply the same mapping, so setRank can retarget an
 * existing widget.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;

import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;

public class RankTrendWidget extends Stack {
    /**
     * These styles are static and built only once, so every later instance reuses the first skin's
     * font and colors.
     */
    private static Label.LabelStyle greenStyle = null;
    private static Label.LabelStyle redStyle = null;
    private Image trendImage;
    private Label rankLabel;
    private Skin skin;

    public RankTrendWidget(Skin skin, int rankTrend) {
        super();
        loadStyles(skin);
        this.skin = skin;
        // A trend at or below zero, except -1000, picks the down arrow and the red style; positive
        // trends and -1000 get the up arrow and green. The label shows -1000 as the localized
        // RANK_NEW text and any other value as its absolute number. For example, -3 shows a red 3
        // with a down arrow, and 0 also shows red.
        trendImage = new Image(skin.getDrawable(rankTrend <= 0 && rankTrend != -1000 ?
                                                        "kingdom/kingdom_list_trend_down" :
                                                        "kingdom/kingdom_list_trend_up"));
        trendImage.setScaling(Scaling.fit);
        Table trendImageCell = new Table();
        trendImageCell.add(trendImage).expand().padTop(UiScale.scale(-6f));
        add(trendImageCell);
        rankLabel = new Label(rankTrend == -1000 ? Localizer.getGenericText("RANK_NEW") : Integer.toString(Math.abs(rankTrend)),
                              rankTrend <= 0 && rankTrend != -1000 ? redStyle : greenStyle);
        Table rankLabelCell = new Table().padBottom(UiScale.scale(5f));
        rankLabelCell.add(rankLabel).expand().bottom().padBottom(UiScale.scale(-3f));
        add(rankLabelCell);
    }

    public void loadStyles(Skin skin) {
        if (greenStyle == null) {
            greenStyle = new Label.LabelStyle(skin.getFont("pb-shadow-20"), skin.getColor("rank-green"));
        }
        if (redStyle == null) {
            redStyle = new Label.LabelStyle(skin.getFont("pb-shadow-20"), skin.getColor("rank-red"));
        }
    }

    public void setRank(int rankTrend) {
        trendImage.setDrawable(skin.getDrawable(rankTrend <= 0 && rankTrend != -1000 ?
                                                        "kingdom/kingdom_list_trend_down" :
                                                        "kingdom/kingdom_list_trend_up"));
        rankLabel.setText(rankTrend == -1000 ? Localizer.getGenericText("RANK_NEW") : Integer.toString(Math.abs(rankTrend)));
        rankLabel.setStyle(rankTrend <= 0 && rankTrend != -1000 ? redStyle : greenStyle);
    }
}
