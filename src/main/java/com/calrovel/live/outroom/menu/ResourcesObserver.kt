/*
 * Reacts to a resources model in two steps. First it compares each game pack's server version with
 * the version stored in the "LOCALGAME" preferences and asks the activity's view model to download
 * each newer pack. Then it compares the license version with the one in the "resources" cache, and
 * on a difference it downloads the license into the cache directory. tabActivity.initBeauty() runs
 * for a null model, for an unchanged license, or after the license download reports done. A failed
 * license download does not run it.
 */
package com.calrovel.live.outroom.menu

import android.util.Log
import androidx.lifecycle.Observer
import com.quararen.renovace2.request.download.DownloadListener
import com.quararen.renovace2.request.download.DownloadRequest
import com.quararen.ut.SpUtil
import com.calrovel.live.utils.SharedPreferencesTool
import com.galmeto.base.bean.ResourcesModel
import java.io.File

internal class ResourcesObserver(private val tabActivity: TabMenuActivity) : Observer<ResourcesModel?>{
    override fun onChanged(resourcesModel: ResourcesModel?) {
        // A null model skips every version check and download and goes straight to beauty
        // initialization.
        if(null == resourcesModel){
            tabActivity.initBeauty()
            return
        }
        // The stored versions: a pack is stored as current only once its download has been unpacked.
        val locbeeversion = SharedPreferencesTool.getIntValue(
            tabActivity,
            "LOCALGAME",
            "gameBee"
        )
        val loceggyversion = SharedPreferencesTool.getIntValue(
            tabActivity,
            "LOCALGAME",
            "gameEggy"
        )
        val locDogversion = SharedPreferencesTool.getIntValue(
            tabActivity,
            "LOCALGAME",
            "gameDog"
        )

        val locsanguoversion = SharedPreferencesTool.getIntValue(
            tabActivity,
            "LOCALGAME",
            "gameSanGuo"
        )

        val locBlindBoxversion = SharedPreferencesTool.getIntValue(
            tabActivity,
            "LOCALGAME",
            "gameBlindBox"
        )
        // Only a strictly higher version downloads. For example, stored 3 and server 4 downloads;
        // server 3 or 2 does not. A failed download leaves the old version, so the next model
        // tries again.
        if (resourcesModel.littleBee.version > locbeeversion) {
            tabActivity.viewModel.getGameBeeResources(resourcesModel.littleBee.data.url, resourcesModel.littleBee.version)
        }
        if (resourcesModel.smashEggs.version > loceggyversion) {
            tabActivity.viewModel.getGameEggyResources(resourcesModel.smashEggs.data.url, resourcesModel.smashEggs.version)
        }
        if (resourcesModel.dogGame.version > locDogversion) {
            tabActivity.viewModel.getGameDogResources(resourcesModel.dogGame.data.url, resourcesModel.dogGame.version)
        }
        if(resourcesModel.sanguo.version > locsanguoversion){
            tabActivity.viewModel.getGameSanGuoResources(resourcesModel.sanguo.data.url, resourcesModel.sanguo.version)
        }
        // blindBox is the only pack checked for null; when it is absent, its stored version is not
        // compared and nothing downloads for it.
        if(null!=resourcesModel.blindBox){
            if (resourcesModel.blindBox.version > locBlindBoxversion) {
                tabActivity.viewModel.getGameBlindBoxResources(resourcesModel.blindBox.data.url, resourcesModel.blindBox.version)
            }
        }
        // Download the license again when its version differs from the cached one
        val sensearlic = resourcesModel.sensearlic
        // Unlike the game packs, any difference triggers a download, so a server version lower
        // than the cached one also downloads again.
        if (sensearlic.version != SpUtil.getCache("resources")
                .getString("sensearlic_version")
        ) {
            val request = DownloadRequest(sensearlic.data.androidUrl)
            // The target path is the app cache directory, then a sensearlic folder, then
            // SenseAR_Android.lic.
            val str: String =
                tabActivity.getCacheDir()!!.getAbsolutePath() + File.separator + "sensearlic" + File.separator + "SenseAR_Android.lic"
            val file = File(str)
            request.savePath(file.absolutePath).download(object : DownloadListener {
                override fun onStart() {
                    Log.d("sensearlicDown2", "onStart}")
                }

                override fun onProgress(currentLength: Long, total: Long, done: Boolean) {
                    // Progress calls before done change nothing; only the final one caches the new
                    // version and initializes beauty.
                    if (done) {
                        Log.d("sensearlicDown2", "completed currentOffset}")
                        SpUtil.getCache("resources")
                            .put("sensearlic_version", sensearlic.version)
                        tabActivity.initBeauty()
                    }
                }

                // On error the cached version stays as before and initBeauty is not called, so the
                // next model with the same server version tries the download again.
                override fun onError(throwable: Throwable?) {
                    Log.d("sensearlicDown2", "onError currentOffset}")
                }
            })
        } else {
            tabActivity.initBeauty()
        }
    }

}
