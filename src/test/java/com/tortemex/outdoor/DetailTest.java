/*
 * Drives the app through Robolectric against the test's hike server, from the activity choice
 * through regions, departements and the Haute-Savoie list to the Le lac Blanc sheet. Each test
 * starts the app afresh with App.start. The tests check the screens' texts, the rows stored in the
 * app's database, the intents launched and the toasts shown. openLacBlanc is the shared route to
 * the sheet.
 */
package com.tortemex.outdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Browsing the lists down to a hike's detail sheet, and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	@Test
	public void browsesRegionsDepartementsAndHikes() throws Exception {
		OutdooremotionActivity main = App.start();
		App.click(App.current(main), "Randonnée à pied");
		Activity regions = App.current(main);
		assertTrue(regions instanceof RegionActivity);
		// Texts come in view order, so each region is followed by its hike count.
		assertEquals(Arrays.asList("Franche-Comté", "1 itinéraires", "Rhône-Alpes", "3 itinéraires"), App.texts(regions));

		App.click(regions, "Rhône-Alpes");
		Activity departements = App.current(main);
		assertTrue(departements instanceof DepartementActivity);
		assertEquals(Arrays.asList("Haute-Savoie", "2 itinéraires", "Savoie", "1 itinéraires"), App.texts(departements));

		App.click(departements, "Haute-Savoie");
		Activity liste = App.current(main);
		assertTrue(liste instanceof ListeRando);
		// Each row gives name, town, difficulty, duration and distance, and each separator is a
		// text of its own.
		assertEquals(Arrays.asList("Le lac Blanc", "Chamonix-Mont-Blanc", "moyen", "|", "3h30", "|", "8.5 km",
				"La cascade du Rouget", "Sixt-Fer-à-Cheval", "très facile", "|", "1h30", "|", "3.2 km"), App.texts(liste));
	}

	@Test
	public void aHikeOpensItsDetailWithPhotosAndAuthors() throws Exception {
		OutdooremotionActivity main = App.start();
		DetailRando detail = openLacBlanc(main);
		List<String> texts = App.texts(detail);
		assertEquals(Arrays.asList("Chamonix-Mont-Blanc (74400) - Haute-Savoie", "Le lac Blanc", "moyen", "Durée : ", "3h30",
				"Dénivelé : ", "757 m", "Distance : ", "8.5 km", "Balisage : ", "jaune", "Un lac face au massif du Mont-Blanc."),
				texts.subList(0, 12));
		assertTrue(texts.containsAll(Arrays.asList("Le lac et les Aiguilles", "A savoir", "Conseil", "Office de tourisme",
				"Partir tôt le matin en été.", "Equipement", "Voir le tracé")));
		// Opening the sheet stores its detail row, which the next tests edit to tell stored
		// content from fetched content.
		assertEquals(1, App.count("SELECT * FROM RandosDetail WHERE rid='101'"));

		ImageView photo = (ImageView) detail.findViewById(1000);
		// The photo is downloaded in the background, so the test waits for a bitmap, whose width
		// must equal the sheet's newW.
		App.until(() -> photo.getDrawable() instanceof BitmapDrawable);
		assertEquals(detail.newW, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		// On the first photo only the right arrow is shown.
		assertEquals(View.INVISIBLE, detail.btnLeft.getVisibility());

		// The right arrow hides photo 1000 and shows photo 1001 with its caption; on the last
		// photo it is the right arrow that is hidden.
		detail.btnRight.performClick();
		assertEquals(View.GONE, photo.getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(1001).getVisibility());
		assertTrue(App.texts(detail).contains("Les échelles de la Flégère"));
		assertEquals(View.VISIBLE, detail.btnLeft.getVisibility());
		assertEquals(View.INVISIBLE, detail.btnRight.getVisibility());

		App.click(detail, "Acquérir la fiche sur randos.example\nDescriptif précis et tracé de l'itinéraire sur carte IGN, balisage, infos techniques et pratiques");
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The purchase row opens a view of the hike's page under the same server address that
		// JSONfunctions calls.
		assertEquals(JSONfunctions.server() + "le-lac-blanc-101.htm", page.getDataString());
	}

	@Test
	public void aPhotoWithoutItsCaptionShowsNone() throws Exception {
		OutdooremotionActivity main = App.start();
		// Going back first means the next opening builds the sheet from the edited stored row.
		App.clickImage(openLacBlanc(main), R.drawable.retour);
		App.exec("UPDATE RandosDetail SET photos_plus='Le lac et les Aiguilles<||>'");
		App.click(App.current(main), "Le lac Blanc");
		App.until(() -> App.current(main) instanceof DetailRando);
		DetailRando detail = (DetailRando) App.current(main);
		detail.btnRight.performClick();
		assertEquals(View.VISIBLE, detail.findViewById(1001).getVisibility());
		// The second photo then shows no caption, and the first photo's caption is not carried
		// over.
		assertFalse(App.texts(detail).contains("Le lac et les Aiguilles"));
	}

	@Test
	public void theRefreshImageAndMenuReloadTheDetail() throws Exception {
		OutdooremotionActivity main = App.start();
		DetailRando detail = openLacBlanc(main);
		// The stored summary is overwritten, so finding the server's text again proves the refresh
		// fetched it anew.
		App.exec("UPDATE RandosDetail SET chapeau='vieux'");
		App.clickImage(detail, R.drawable.refresh);
		// A refresh replaces the sheet with a new DetailRando instance, hence the check that the
		// shown screen differs.
		App.until(() -> App.current(main) instanceof DetailRando && App.current(main) != detail);
		assertTrue(App.texts(App.current(main)).contains("Un lac face au massif du Mont-Blanc."));

		App.exec("UPDATE RandosDetail SET chapeau='vieux'");
		Activity shown = App.current(main);
		App.menu(shown, R.id.menu_refresh);
		App.until(() -> App.current(main) instanceof DetailRando && App.current(main) != shown);
		assertTrue(App.texts(App.current(main)).contains("Un lac face au massif du Mont-Blanc."));
	}

	@Test
	public void offlineADetailNeverLoadedClosesAndAStoredOneIsShown() throws Exception {
		OutdooremotionActivity main = App.start();
		DetailRando detail = openLacBlanc(main);
		App.clickImage(detail, R.drawable.retour);
		Activity liste = App.current(main);
		// From here on there is no active network.
		App.offline();

		App.click(liste, "La cascade du Rouget");
		// A hike never opened before cannot be loaded offline, so the test waits to be back on the
		// list with the connection toast.
		App.until(() -> App.current(main) == liste);
		assertEquals("Vous devez bénéficier d'une connection internet stable pour télécharger la fiche détail", ShadowToast.getTextOfLatestToast());

		App.click(liste, "Le lac Blanc");
		App.until(() -> App.current(main) instanceof DetailRando);
		App.menu(App.current(main), R.id.menu_refresh);
		// An offline refresh of a stored sheet shows a toast, then shows the stored sheet again
		// with its stored text.
		App.until(() -> ShadowToast.getTextOfLatestToast().endsWith("pour mettre à jour la fiche détail"));
		App.until(() -> App.current(main) instanceof DetailRando);
		assertTrue(App.texts(App.current(main)).contains("Un lac face au massif du Mont-Blanc."));
	}

	@Test
	public void favouritesAreSetClearedAndListed() throws Exception {
		OutdooremotionActivity main = App.start();
		DetailRando detail = openLacBlanc(main);
		App.clickImage(detail, R.drawable.add_fav);
		// The add image sets fav on row 101, the remove image clears it, and the menu item sets it
		// again.
		assertEquals(1, App.count("SELECT * FROM Randos WHERE fav='1' AND rid=101"));
		App.clickImage(detail, R.drawable.rem_fav);
		assertEquals(0, App.count("SELECT * FROM Randos WHERE fav='1'"));
		App.menu(detail, R.id.menu_fav);
		assertEquals(1, App.count("SELECT * FROM Randos WHERE fav='1' AND rid=101"));

		// Tab 2 lists the favourites, and a sheet opened from it records "fav" in from.
		Activity favoris = App.tab(main, 2);
		assertEquals(Arrays.asList("Le lac Blanc", "Chamonix-Mont-Blanc", "moyen", "|", "3h30", "|", "8.5 km"), App.texts(favoris));
		App.click(favoris, "Le lac Blanc");
		App.until(() -> App.current(main) instanceof DetailRando);
		DetailRando fromFavoris = (DetailRando) App.current(main);
		assertEquals("fav", fromFavoris.from);
		App.menu(fromFavoris, R.id.menu_fav_rem);
		assertEquals(0, App.count("SELECT * FROM Randos WHERE fav='1'"));
		App.clickImage(fromFavoris, R.drawable.retour);
		// Once the favourite is removed and the sheet closed, the favourites list shows no text.
		assertEquals(Arrays.asList(), App.texts(App.current(main)));
	}

	/** Opens the detail of "Le lac Blanc" from its list. */
	static DetailRando openLacBlanc(OutdooremotionActivity main) throws Exception {
		App.hauteSavoie(main);
		App.click(App.current(main), "Le lac Blanc");
		// Right after the click the loading screen is shown, and the sheet replaces it once its
		// data is in.
		assertTrue(App.current(main) instanceof LoadingActivity);
		App.until(() -> App.current(main) instanceof DetailRando);
		return (DetailRando) App.current(main);
	}
}
