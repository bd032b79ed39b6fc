/*
 * Takes a Database and a RemoteService but defines no members beyond those inherited from
 * BaseRepository.
 */
package app.repository

import app.network.BaseRepository
import app.remote.RemoteService
import com.velrolio.participants.data.local.Database

class ZoneLocalRepository(private val database: Database, private val remoteService: RemoteService) : BaseRepository() {
}
