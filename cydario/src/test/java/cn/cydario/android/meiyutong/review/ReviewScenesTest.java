/*
 * Runs each of the six review scene screens through every prompt with right answers, to the
 * closing video and a single stored study result. Most scenes use scene, which taps the picture at
 * the prompt's index. The family scene has one prompt per scene and shows its answer as a
 * subtitle. The clothes scene checks a dressed model between prompts. The faces, colours and
 * wardrobe scenes run two rounds, and both rounds start again at the first id.
 */
package cn.cydario.android.meiyutong.review;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.Curr1SReviewActivity;
import cn.cydario.android.meiyutong.operation.activity.Curr2SReviewActivity;
import cn.cydario.android.meiyutong.operation.activity.Curr3SReviewActivity;
import cn.cydario.android.meiyutong.operation.activity.Curr4SReviewActivity;
import cn.cydario.android.meiyutong.operation.activity.Curr5SReviewActivity;
import cn.cydario.android.meiyutong.operation.activity.Curr6SReviewActivity;

import org.junit.Before;
import org.junit.Test;

/**
 * Each of the six review scenes, opened with the "idData" LessonModulePresenter builds
 * for the module's isSpecial, answered right through all its scenes to the study result.
 */
public class ReviewScenesTest extends ReviewTestCase {

    /**
     * Prompt i is answered on IMAGES[i], so image1 answers the first prompt of each round.
     */
    private static final int[] IMAGES = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5,
            R.id.image6, R.id.image7, R.id.image8};
    /**
     * The colours scene is answered on the four models instead.
     */
    private static final int[] MODELS = {R.id.model1, R.id.model2, R.id.model3, R.id.model4};

    @Before
    public void user() {
        signIn();
    }

    /** Hears each prompt of a scene and taps its picture (ids[i] for prompt i). */
    private static void scene(Activity a, int[] ids, String... prompts) {
        // ids must be at least as long as prompts; the longest round, eight wardrobe prompts, uses
        // all eight images.
        for (int i = 0; i < prompts.length; i++) {
            hear(a, prompts[i]);
            tap(a, ids[i]);
        }
    }

    @Test
    public void scene1SOneTapAScene() throws Exception {
        Curr1SReviewActivity a = open(Curr1SReviewActivity.class, "c401", "m4016", "2");
        playOpening(a, "http://203.0.113.10:8089/media/review_family.mp4");
        hear(a, "who_is_she");
        // Both prompts of this scene are answered on image1, and the answer then shows as a
        // subtitle.
        tap(a, R.id.image1);
        waitFor("the answer", () -> "mum".equals(subtitle(a)));
        hear(a, "who_is_he");
        tap(a, R.id.image1);
        waitFor("the answer", () -> "dad".equals(subtitle(a)));
        // This scene closes with its own victory clip instead of review_end_video.
        playClosing(a, R.raw.stage_victory_12);
        finishes(a, "c401", "m4016");
    }

    @Test
    public void scene2SFacesPartByPart() throws Exception {
        Curr2SReviewActivity a = open(Curr2SReviewActivity.class, "c402", "m4021", "3");
        playOpening(a, "http://203.0.113.10:8089/media/review_faces.mp4");
        scene(a, IMAGES, "touch_his_eyes", "touch_his_nose", "touch_his_mouth", "touch_his_ears");
        // The clapping hand shows between the two faces, before the second round of prompts.
        waitFor("the clapping hand", () -> a.findViewById(R.id.imag_hand_clap).getVisibility() == View.VISIBLE);
        scene(a, IMAGES, "touch_her_hair", "touch_her_eyes", "touch_her_nose", "touch_her_mouth", "touch_her_ears");
        playClosing(a, R.raw.review_end_video);
        finishes(a, "c402", "m4021");
    }

    @Test
    public void scene3SDressesTheModels() throws Exception {
        Curr3SReviewActivity a = open(Curr3SReviewActivity.class, "c302", "m3022", "7");
        playOpening(a, "http://203.0.113.10:8089/media/review_clothes.mp4");
        scene(a, IMAGES, "hat", "coat");
        View page = page(a);
        hear(a, "shoe");
        // Picking the shoe moves it onto the model: model3 appears and image3 is hidden.
        tap(a, R.id.image3);
        waitFor("the shoe on the model", () -> page.findViewById(R.id.model3).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.image3).getVisibility());
        // These prompts are tapped on image1 to image3 again, as the scene numbers them from the
        // start.
        scene(a, IMAGES, "cap", "sock", "shirt");
        playClosing(a, R.raw.review_end_video);
        finishes(a, "c302", "m3022");
    }

    @Test
    public void scene4SHandsGoToTheirPlaces() throws Exception {
        Curr4SReviewActivity a = open(Curr4SReviewActivity.class, "c402", "m4022", "6");
        playOpening(a, "http://203.0.113.10:8089/media/review_morning.mp4");
        scene(a, IMAGES, "brush_your_teeth", "comb_your_hair", "wash_your_face", "put_on_your_shoes");
        // The hands scene closes with the raw clip last.
        playClosing(a, R.raw.last);
        finishes(a, "c402", "m4022");
    }

    @Test
    public void scene5SModelsAreTapped() throws Exception {
        Curr5SReviewActivity a = open(Curr5SReviewActivity.class, "c402", "m4023", "8");
        playOpening(a, "http://203.0.113.10:8089/media/review_colours.mp4");
        scene(a, MODELS, "red", "blue", "green", "yellow");
        // Second round of four colours, again on model1 to model4.
        scene(a, MODELS, "pink", "black", "white", "orange");
        playClosing(a, R.raw.review_end_video);
        finishes(a, "c402", "m4023");
    }

    @Test
    public void scene6SWardrobesOfBobbyAndVicky() throws Exception {
        Curr6SReviewActivity a = open(Curr6SReviewActivity.class, "c402", "m4024", "9");
        playOpening(a, "http://203.0.113.10:8089/media/review_wardrobe.mp4");
        scene(a, IMAGES, "cap", "coat", "shirt", "shorts", "socks", "shoes", "scarf");
        // Vicky's eight prompts after Bobby's seven, each round starting again at image1.
        scene(a, IMAGES, "hat", "dress", "skirt", "jacket", "tights", "boots", "gloves", "bag");
        playClosing(a, R.raw.review_end_video);
        finishes(a, "c402", "m4024");
    }
}
