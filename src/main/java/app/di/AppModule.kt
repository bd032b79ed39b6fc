/*
 * Wires the app's dependencies for Koin: one shared remote service and one Room database,
 * repositories kept as singletons, and view models built anew on each request. Each get() is
 * filled from these definitions by the parameter type it needs.
 */
package app.di

import androidx.room.Room
import app.remote.RemoteService
import app.remote.RetrofitProvider
import app.repository.AlertRepository
import app.repository.EventRepository
import app.repository.UserRepository
import app.repository.ZoneLocalRepository
import app.repository.ZoneRepository
import app.viewmodel.AlertViewModel
import app.viewmodel.EventViewModel
import app.viewmodel.PartnerViewModel
import app.viewmodel.UserViewModel
import app.viewmodel.ZoneViewModel
import com.velrolio.participants.data.local.Database
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

val appModule: Module = module {
    single<RemoteService> { RetrofitProvider.makeRemoteService(true) }
    // Built lazily on first request, and androidContext() needs the context given when Koin
    // starts. With destructive fallback, a schema change that has no migration drops the tables
    // and all local data.
    single<Database> {
        Room.databaseBuilder(
            androidContext(),
            Database::class.java,
            "safer_participant.db"
        ).fallbackToDestructiveMigration().build()
    }

    single<EventRepository> { EventRepository(get(), get()) }
    single<UserRepository> { UserRepository(get(), get()) }
    single<ZoneRepository> { ZoneRepository(get(), get()) }
    single<ZoneLocalRepository> { ZoneLocalRepository(get(), get()) }
    single<AlertRepository> { AlertRepository(get()) }

    // Factories return a new view model on every injection, while repositories stay shared.
    factory<EventViewModel> { EventViewModel(get()) }
    factory<UserViewModel> { UserViewModel(get()) }
    factory<ZoneViewModel> { ZoneViewModel(get()) }
    factory<AlertViewModel> { AlertViewModel(get())}
    factory<PartnerViewModel> { PartnerViewModel(get()) }
}
