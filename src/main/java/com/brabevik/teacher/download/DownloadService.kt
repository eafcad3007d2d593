/*
 * Runs a started, unbound service that downloads one URL from its start intent to a local file and
 * records the result in preferences. onStartCommand copies the intent extras into fields and calls
 * startDownload. startDownload asks RetrofitManager's download call for a ResponseBody on the io
 * scheduler and flatMaps it into a Flowable. That Flowable streams the bytes to disk and emits one
 * shared DownloadInfo each time progress changes. The subscriber saves version and path when
 * progress reaches 100, and stops the service on completion or error.
 */
package com.brabevik.teacher.download

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import com.brabevik.http.RetrofitManager
import com.brabevik.teacher.utils.SpUtils

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.FlowableSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

import org.reactivestreams.Subscription

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class DownloadService : Service() {

    companion object {
        /**
         * Intent extra keys read in onStartCommand; the version extra uses the literal key version
         * instead of a constant here.
         */
        const val DOWNLOAD_KEY = "downloadUrl"
        const val FILE_PATH = "filePath"

    }

    private var mDownloadUrl: String? = null
    private var filePath: String? = null
    /**
     * Version from the start intent, 0 when absent, saved to preferences once an emitted progress
     * equals 100.
     */
    private var version = 0
    private var d: Disposable? = null
    override fun onCreate() {
        super.onCreate()
        Log.e("==", "service oncreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every start request overwrites these fields and begins a new download, so any earlier
        // download's subscriber reads the newest version and filePath when it saves.
        mDownloadUrl = intent?.getStringExtra(DOWNLOAD_KEY)
        filePath = intent?.getStringExtra(FILE_PATH)
        version = intent?.getIntExtra("version", 0) ?: 0
        Log.e("==", "service onStartCommand")
        startDownload()
        return super.onStartCommand(intent, flags, startId)
    }

    private fun startDownload() {
        // One DownloadInfo is mutated and re-emitted for the whole download, so anything holding a
        // reference to it sees later values change.
        val downloadInfo = DownloadInfo()
        Log.e("==", "start doownload before")
        // With a null URL nothing is subscribed, and this method does not reach stopSelf.
        mDownloadUrl?.let {
            RetrofitManager.getInstance().Apiservice().download(it)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .flatMap {
                        // Wraps the blocking copy so reading and writing happen on the io thread
                        // that delivered the body; BUFFER queues any emissions beyond what the
                        // subscriber has requested.
                        Flowable.create(FlowableOnSubscribe { emitter: FlowableEmitter<DownloadInfo> ->
                            Log.e("==", "start doownload")
                            var inputStream: InputStream? = null
                            var fileOutputStream: FileOutputStream? = null
                            try {
                                val bytes = ByteArray(1024 * 2)
                                val totalSize = it.contentLength()
                                inputStream = it.byteStream()
                                // A null filePath makes this constructor throw
                                // NullPointerException, which the catch below turns into onError.
                                val file = File(filePath)
                                downloadInfo.file = file
                                downloadInfo.fileSize = totalSize
                                fileOutputStream = FileOutputStream(file)
                                var len: Int
                                var total: Long = 0
                                val start = System.currentTimeMillis()
                                var lastProgress = 0;
                                while (inputStream.read(bytes).also { len = it } != -1) {
                                    fileOutputStream.write(bytes, 0, len)
                                    total += len
                                    // Progress is a whole percent, e.g. 512000 of 1024000 bytes
                                    // gives 50.
                                    // With no length from the server (0 or -1) progress stays 0
                                    // until the end.
                                    val progress = if (totalSize > 0) (total * 100 / totalSize).toInt() else 0
                                    // Elapsed whole seconds, raised to 1 during the first second
                                    // to avoid dividing by zero; e.g. 3000000 bytes after 2 s
                                    // gives a speed of 1500000 bytes per second.
                                    var timeCost = (System.currentTimeMillis() - start) / 1000
                                    if (timeCost == 0L) {
                                        timeCost = 1
                                    }
                                    val speed = total / timeCost
                                    // Only emit when the whole-percent progress changes
                                    if (progress > 0 && progress != lastProgress) {
                                        downloadInfo.speed = speed
                                        downloadInfo.progress = progress
                                        downloadInfo.currentSize = total
                                        emitter.onNext(downloadInfo)
                                    }
                                    lastProgress = progress
                                }
                                fileOutputStream.flush()
                                downloadInfo.file = file
                                // A known length gets 100 only if the bytes read reach totalSize
                                // inside the loop; this branch covers the unknown-length case.
                                if (totalSize <= 0) {
                                    downloadInfo.progress = 100
                                    downloadInfo.currentSize = total
                                    emitter.onNext(downloadInfo)
                                }
                                emitter.onComplete()
                            } catch (e: Exception) {
                                // The same exception goes to onError, so errorMsg on the shared
                                // object is already set when the subscriber is told.
                                downloadInfo.errorMsg = e
                                emitter.onError(e)
                            } finally {
                                // Each stream is closed in its own try, so a failure closing the
                                // file still lets the input stream close.
                                try {
                                    fileOutputStream?.close()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                try {
                                    inputStream?.close()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }, BackpressureStrategy.BUFFER)

                    }.subscribeOn(AndroidSchedulers.mainThread()).subscribe(object : FlowableSubscriber<DownloadInfo> {
                        override fun onComplete() {
                            stopSelf()
                        }

                        override fun onSubscribe(s: Subscription) {
                            // Requests 2048 items once; a known-length download emits at most 100
                            // times (one per whole percent from 1 to 100), so the cap is not
                            // reached.
                            s.request(2048)
                        }

                        override fun onNext(t: DownloadInfo?) {
                            Log.e("===", "progress=${t?.progress}")
                            t?.let {
                                // The version and path are saved only when exactly 100 is emitted, which a download
                                // of unknown length does once at its end.
                                if (it.progress == 100) {
                                    SpUtils.getInstance(this@DownloadService).saveInt("splashVersion", version)
                                    SpUtils.getInstance(this@DownloadService).saveString("splashPPath", filePath)
                                }
                            }
                        }

                        override fun onError(t: Throwable?) {
                            Log.e("===", "error=${t.toString()}")
                            // Failure only logs and stops; the partly written file stays at
                            // filePath and no preferences are saved.
                            stopSelf()

                        }
                    })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("===", "service onDestroy")
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null means clients cannot bind; the service runs only through start intents.
        return null
    }
}
