/*
 * Abstract layer that adds nothing to ServicioMinutero; Servicio extends it.
 */
package net.cyneria.android;

public abstract class ServicioConector extends ServicioMinutero {
}
