package velnero

import app.events.ViewModel

/**
 * The on-sale carousel ("On Sale For You") as its host sees it (written from the products module, which binds
 * `DefaultVelneRoViewModel` under this name): its title, the user's actions on its cards, its view state and events.
 */
interface VelneRoContract : ViewModel<VelneRoArguments, VelneRoUserAction, VelneRoViewState, VelneRoEvent>
