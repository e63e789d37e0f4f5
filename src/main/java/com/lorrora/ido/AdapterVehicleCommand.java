package com.lorrora.ido;

/**
 * Only the type of an unused field in FieldTestingCommandsActivity; nothing creates or calls it.
 */
public class AdapterVehicleCommand {
}
