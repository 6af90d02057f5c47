/*
 * String route keys for the app's destinations, which must stay distinct from one another.
 */
package com.bridalio.safeq.bridalio_safeq

object MainDestinations {

    const val JOB_LIST = "job_list"
    const val CLOUD_LOGIN = "cloud"
    const val ALTERNATIVE_LOGIN = "alternative"
    const val ATTRIBUTIONS = "attributions"
    const val SETTINGS = "settings"

}
