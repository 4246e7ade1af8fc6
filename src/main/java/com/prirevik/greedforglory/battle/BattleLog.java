/*
 * Holds a list of AttackRecord entries and converts it to and from a Grunt stream in two forms.
 * writeFull emits a column layout: one block holding the record count, then for each field a
 * header byte and that field's value for every record, with nested blocks for barracks slots,
 * counters and avatar appearances. readFields rebuilds the records column by column in that same
 * order. writeCompact writes the marker int 42, the count and each record's legacy form, which
 * readBattles reads back. The stream constructor picks a reader from a leading marker byte, and
 * both readers replace the public battles list that the writers and toString use.
 */
package com.prirevik.greedforglory.battle;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.GruntVersion;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

/**
 * A Grunt message whose only state is the battles list. It can be written either as columns
 * (writeFull) or as a sequence of legacy records (writeCompact).
 */
public class BattleLog extends GruntMessage {
	
	/**
	 * Leaves battles as the empty default list. Callers fill it before writing.
	 */
	public BattleLog() {
		super("BattleLog1");
	}
	
	public BattleLog(GruntInputStream reader) throws java.io.IOException {
		super("BattleLog1", reader);
		// If nothing follows what the superclass consumed, the result is a V1 message with an
		// empty battles list.
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {
		// Read the format marker
		final int id = reader.read();
		// The '+' branch does not call setVersion itself. readFields may read only part of the
		// columns if the stream ends early.
		if (id == '+') {
			// Read the fields
			readFields(reader);
		}
		// Marker followed by three zero bytes
		else if (id == '*') {
			// The || short-circuits, so reading stops at the first nonzero byte. The constructor
			// then returns with battles still the empty default, and no version is set here.
			if (reader.read() != 0 || reader.read() != 0 || reader.read() != 0) {
				return;
			}
			setVersion(GruntVersion.V1);
			// force is true, so readBattles skips its 42 check and reads the record count straight
			// away.
			readBattles(reader, true);
		}
		else {
			// The marker appears in the message as its int code. For example, a leading 'A' is
			// reported as '65'.
			throw new RuntimeException("Incompatable grunt version '" + id + "'");
		}
	}

	}
	
	/**
	 * Reads the column layout: a header, then that field's value for every record, then the next
	 * header. The reads must follow exactly the order that writeFull writes. Example: with 3
	 * records, the attackerId column is three longs in a row, followed by the defenderId header.
	 * Reading stops early when the stream runs out or a header yields RETURN. Fields not reached
	 * keep the values AttackRecord starts with. RETURN leaves the method at once, so any readEnd
	 * calls still pending are not made.
	 */
	protected void readFields(GruntInputStream reader) throws java.io.IOException {
		// A stream that ends right after the marker leaves battles unchanged.
		if (reader.available() == 0) return;
		// Only READ is handled at this level. Any other result skips the whole body and keeps the
		// existing battles list.
		switch (readField(16, reader)) {
		case READ:
		{
			// Pairs with the outer writeStart in writeFull. The record count follows with no
			// header of its own.
			reader.readStart();
			// Read 'battles' collection
			int count = readCount(reader);
			// The list is replaced and filled with count fresh records before any column is read.
			// A stream cut short therefore still yields count records, with their later fields
			// left at AttackRecord's starting values.
			battles = new ArrayList<AttackRecord>(count);
			for(int i = 0; i < count; i++) {
				AttackRecord tmp = new AttackRecord();
				battles.add(tmp);
			}
			// Each column repeats this pattern. Once available() reaches 0, every later guard also
			// fails, so all remaining columns are skipped and control falls through to the final
			// readEnd. A readField result other than READ or RETURN skips just this column's
			// values, and the next header is tried.
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.attackerId = GruntIO.readLong(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.defenderId = GruntIO.readLong(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.attackerName = GruntIO.readString(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.stars = GruntIO.readInt(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.battleStart = GruntIO.readLong(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.attackerPoints = GruntIO.readInt(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.defenderPoints = GruntIO.readInt(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.destruction = GruntIO.readInt(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.defenderStars = GruntIO.readInt(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.attackerTroops = GruntIO.readInt(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.defenderTroops = GruntIO.readInt(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				// Dates are stored as epoch milliseconds, the same longs that getTime() produces
				// in writeFull.
				for(AttackRecord subfield: battles) {
					// Dates are stored as epoch milliseconds, the same longs that getTime()
					// produces in writeFull.
					subfield.timestamp = new java.util.Date(GruntIO.readLong(reader));
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.victory = GruntIO.readBoolean(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			// Nested slots block. It holds the list sizes for every record, then the unitType column
			// across every slot of every record, then count, then level. The sizes have no header
			// of their own.
			case READ:
				reader.readStart();
				for(AttackRecord subfield: battles) {
					// Each record's slot count goes through the same bound check as the record
					// count. For example, records with 2 and 0 slots give sizes 2, 0, and then
					// every later slot column holds two values.
					int size = readCount(reader);
					subfield.slots = new ArrayList<BarracksSlot>(size);
					for(int i = 0; i < size; i++) {
						BarracksSlot tmp = new BarracksSlot();
						subfield.slots.add(tmp);
					}
				}
				if (reader.available() != 0) switch (readField(16, reader)) {
				case READ:
					for(AttackRecord subfield : battles) {
						for(BarracksSlot listEl: subfield.slots) {
							int vTmp = GruntIO.readInt(reader);
							// Ordinals are read as ints. A negative value, or one at or past the
							// number of UnitType constants, falls back to UnitType.DEFAULT instead
							// of throwing.
							listEl.unitType = (vTmp >= 0 && vTmp < UnitType.values().length) ? UnitType.values()[vTmp] : UnitType.DEFAULT;
						}
					}
					break;
				case RETURN:
					return;
				}
				if (reader.available() != 0) switch (readField(16, reader)) {
				case READ:
					for(AttackRecord subfield : battles) {
						for(BarracksSlot listEl: subfield.slots) {
							listEl.count = GruntIO.readInt(reader);
						}
					}
					break;
				case RETURN:
					return;
				}
				if (reader.available() != 0) switch (readField(16, reader)) {
				case READ:
					for(AttackRecord subfield : battles) {
						for(BarracksSlot listEl: subfield.slots) {
							listEl.level = GruntIO.readInt(reader);
						}
					}
					break;
				case RETURN:
					return;
				}
				// Closes the slots block opened above. It is reached when the three slot columns
				// are read or skipped without a RETURN.
				reader.readEnd();
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.revenged = GruntIO.readBoolean(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.defenderName = GruntIO.readString(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.battleId = GruntIO.readLong(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				// The counter block needs readStart/readEnd around it, matching the
				// writeStart/writeEnd pair that wraps the flag column in writeFull.
				reader.readStart();
				for(AttackRecord subfield: battles) {
					// BattleCounter objects are created as soon as the block header is present, even if the
					// stream ends before the value column.
					subfield.attackerFlag = new BattleCounter();
				}
				if (reader.available() != 0) switch (readField(16, reader)) {
				case READ:
					for(AttackRecord subfield : battles) {
						subfield.attackerFlag.value = GruntIO.readString(reader);
					}
					break;
				case RETURN:
					return;
				}
				reader.readEnd();
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.attackerGuild = GruntIO.readString(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.replayId = GruntIO.readLong(reader);
				}
				break;
			case RETURN:
				return;
			}
			// Same block shape as attackerFlag: a counter is created for every record, then one
			// string column fills value.
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				reader.readStart();
				for(AttackRecord subfield: battles) {
					subfield.defenderCounter = new BattleCounter();
				}
				if (reader.available() != 0) switch (readField(16, reader)) {
				case READ:
					for(AttackRecord subfield : battles) {
						subfield.defenderCounter.value = GruntIO.readString(reader);
					}
					break;
				case RETURN:
					return;
				}
				reader.readEnd();
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.defenderGuild = GruntIO.readString(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.defenderLevel = GruntIO.readInt(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.attackerTrophies = GruntIO.readInt(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.lastUpdate = new java.util.Date(GruntIO.readLong(reader));
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.revenge = GruntIO.readBoolean(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.shielded = GruntIO.readBoolean(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.terrain = GruntIO.readInt(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.seed = GruntIO.readLong(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				reader.readStart();
				for(AttackRecord subfield: battles) {
					// Every record gets a new appearance as soon as the block header is present.
					// Gender and customizations keep the new object's starting values if their
					// columns are missing.
					subfield.attackerAppearance = new AvatarAppearance();
				}
				if (reader.available() != 0) switch (readField(16, reader)) {
				case READ:
					for(AttackRecord subfield : battles) {
						int vTmp = GruntIO.readInt(reader);
						// Out-of-range gender ordinals become Gender.DEFAULT.
						subfield.attackerAppearance.gender = (vTmp >= 0 && vTmp < Gender.values().length) ? Gender.values()[vTmp] : Gender.DEFAULT;
					}
					break;
				case RETURN:
					return;
				}
				if (reader.available() != 0) switch (readField(16, reader)) {
				case READ:
					// Map entries come as all sizes, then all keys, then all values
					List<Integer> attackerSlotSizes = new ArrayList<Integer>();
					for(AttackRecord subfield : battles) {
						subfield.attackerAppearance.customizations = new EnumMap<AvatarSlot, String>(AvatarSlot.class);
						// Each size is bounded by readCount against the bytes still available.
						attackerSlotSizes.add(readCount(reader));
					}
					List<List<AvatarSlot>> slotKeys = new ArrayList<List<AvatarSlot>>();
					int l0 = 0;
					for(AttackRecord subfield : battles) {
						slotKeys.add(new ArrayList<AvatarSlot>());
						// l0 counts records in the same order as the battles iteration, so
						// attackerSlotSizes.get(l0) is this record's own entry count.
						for (int i = 0, len = attackerSlotSizes.get(l0); i < len; i++) {
							int vTmp = GruntIO.readInt(reader);
							// Unknown key ordinals map to AvatarSlot.NONE.
							final AvatarSlot tmp2 = (vTmp >= 0 && vTmp < AvatarSlot.values().length) ? AvatarSlot.values()[vTmp] : AvatarSlot.NONE;
							slotKeys.get(l0).add(tmp2);
						}
						l0++;
					}
					List<List<String>> slotValues = new ArrayList<List<String>>();
					int l1 = 0;
					for(AttackRecord subfield : battles) {
						slotValues.add(new ArrayList<String>());
						for (int i = 0, len = attackerSlotSizes.get(l1); i < len; i++) {
							final String tmp3 = GruntIO.readString(reader);
							slotValues.get(l1).add(tmp3);
						}
						l1++;
					}
					int p0 =0;
					for(AttackRecord subfield : battles) {
						List<AvatarSlot> keys = slotKeys.get(p0);
						List<String> vals = slotValues.get(p0);
						for (int i = 0, len = attackerSlotSizes.get(p0); i < len; i++) {
							// put overwrites repeated keys, so a map can end up smaller than its
							// size. For example, two out-of-range ordinals with values "a" and "b"
							// both become NONE, leaving just NONE→"b".
							subfield.attackerAppearance.customizations.put(keys.get(i), vals.get(i));
						}
						p0++;
					}
					break;
				case RETURN:
					return;
				}
				reader.readEnd();
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				reader.readStart();
				for(AttackRecord subfield: battles) {
					// The defender appearance block mirrors the attacker one above: gender column,
					// then sizes, keys and values.
					subfield.defenderAppearance = new AvatarAppearance();
				}
				if (reader.available() != 0) switch (readField(16, reader)) {
				case READ:
					for(AttackRecord subfield : battles) {
						int vTmp = GruntIO.readInt(reader);
						// Out-of-range gender ordinals become Gender.DEFAULT, as for the attacker.
						subfield.defenderAppearance.gender = (vTmp >= 0 && vTmp < Gender.values().length) ? Gender.values()[vTmp] : Gender.DEFAULT;
					}
					break;
				case RETURN:
					return;
				}
				if (reader.available() != 0) switch (readField(16, reader)) {
				case READ:
					// Same sizes, keys, values layout as the attacker customizations above.
					List<Integer> defenderSlotSizes = new ArrayList<Integer>();
					for(AttackRecord subfield : battles) {
						subfield.defenderAppearance.customizations = new EnumMap<AvatarSlot, String>(AvatarSlot.class);
						defenderSlotSizes.add(readCount(reader));
					}
					List<List<AvatarSlot>> slotKeys = new ArrayList<List<AvatarSlot>>();
					int l0 = 0;
					for(AttackRecord subfield : battles) {
						slotKeys.add(new ArrayList<AvatarSlot>());
						for (int i = 0, len = defenderSlotSizes.get(l0); i < len; i++) {
							int vTmp = GruntIO.readInt(reader);
							// Unknown key ordinals map to AvatarSlot.NONE.
							final AvatarSlot tmp2 = (vTmp >= 0 && vTmp < AvatarSlot.values().length) ? AvatarSlot.values()[vTmp] : AvatarSlot.NONE;
							slotKeys.get(l0).add(tmp2);
						}
						l0++;
					}
					List<List<String>> slotValues = new ArrayList<List<String>>();
					int l1 = 0;
					for(AttackRecord subfield : battles) {
						slotValues.add(new ArrayList<String>());
						for (int i = 0, len = defenderSlotSizes.get(l1); i < len; i++) {
							final String tmp3 = GruntIO.readString(reader);
							slotValues.get(l1).add(tmp3);
						}
						l1++;
					}
					int p0 =0;
					for(AttackRecord subfield : battles) {
						List<AvatarSlot> keys = slotKeys.get(p0);
						List<String> vals = slotValues.get(p0);
						for (int i = 0, len = defenderSlotSizes.get(p0); i < len; i++) {
							// Repeated keys overwrite here too, so a map can end up smaller than
							// its size.
							subfield.defenderAppearance.customizations.put(keys.get(i), vals.get(i));
						}
						p0++;
					}
					break;
				case RETURN:
					return;
				}
				reader.readEnd();
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.attackerUid = GruntIO.readLong(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.defenderUid = GruntIO.readLong(reader);
				}
				break;
			case RETURN:
				return;
			}
			if (reader.available() != 0) switch (readField(16, reader)) {
			case READ:
				for(AttackRecord subfield: battles) {
					subfield.recorded = GruntIO.readBoolean(reader);
				}
				break;
			case RETURN:
				return;
			}
			// This closes the outer block. It is also reached when the stream simply runs out
			// between columns, but not when a header yields RETURN.
			reader.readEnd();
			break;
		}
		}
	}
	
	/**
	 * Reads the compact form written by writeCompact. Without force, the stream must still have
	 * bytes and start with the int 42; otherwise battles is left untouched. That int is consumed
	 * even when it is not 42. With force, as the '*' constructor path uses it, the count is read
	 * directly. Each record then decodes itself through readLegacy in stream order.
	 */
	protected void readBattles(GruntInputStream reader, boolean force) throws java.io.IOException {
		if (force || (reader.available() != 0 && GruntIO.readInt(reader) == 42)) {
			int count = readCount(reader);
			battles = new ArrayList<AttackRecord>(count);
			for(int i = 0; i < count; i++) {
				AttackRecord tmp = new AttackRecord();
				tmp.readLegacy(reader, false);
				battles.add(tmp);
			}
		}
	}

	/**
	 * Validates a collection size before it is used to allocate. A negative count, or one larger
	 * than reader.available(), throws IOException. For example, a count of 1000 with 20 bytes left
	 * is rejected.
	 */
	private static int readCount(GruntInputStream reader) throws java.io.IOException {
		int count = GruntIO.readInt(reader);
		if (count < 0 || count > reader.available()) {
			throw new java.io.IOException("Invalid collection size " + count);
		}
		return count;
	}

	/**
	 * Mirror of readFields. Every field is preceded by the header byte 16, which
	 * readField(16, ...) expects. Every boxed member of each record, and of its slots, counters
	 * and appearances, must be non-null, because unboxing null throws NullPointerException. A new
	 * field has to be added at the same position here and in readFields.
	 */
	@Override
	public void writeFull(GruntOutputStream writer) throws java.io.IOException {
		// Outer header and block for the whole collection, closed by the final writeEnd.
		writer.write(16);
		// Pairs with the outer readStart in readFields. The count written next has no header byte.
		writer.writeStart();
		GruntIO.writeInt(writer, battles.size());
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeLong(writer, subfield.attackerId.longValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeLong(writer, subfield.defenderId.longValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeString(writer, subfield.attackerName);
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeInt(writer, subfield.stars.intValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeLong(writer, subfield.battleStart.longValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeInt(writer, subfield.attackerPoints.intValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeInt(writer, subfield.defenderPoints.intValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeInt(writer, subfield.destruction.intValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeInt(writer, subfield.defenderStars.intValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeInt(writer, subfield.attackerTroops.intValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeInt(writer, subfield.defenderTroops.intValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			// timestamp must also be non-null, because getTime() is called on it.
			GruntIO.writeLong(writer, subfield.timestamp.getTime());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeBoolean(writer, subfield.victory.booleanValue());
		}
		// This header introduces the nested slots block that readFields opens with its second
		// readStart.
		writer.write(16);
		// The slot list sizes follow writeStart directly with no header, matching readFields,
		// which reads the counts right after its own readStart.
		writer.writeStart();
		for(AttackRecord subfield: battles) {
			GruntIO.writeInt(writer, subfield.slots.size());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			for(BarracksSlot listEl: subfield.slots) {
				// Enums are stored by ordinal. Reordering or inserting UnitType constants changes
				// how stored data reads back, and ordinals past the end decode as DEFAULT.
				GruntIO.writeInt(writer, listEl.unitType.ordinal());
			}
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			for(BarracksSlot listEl: subfield.slots) {
				GruntIO.writeInt(writer, listEl.count.intValue());
			}
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			for(BarracksSlot listEl: subfield.slots) {
				GruntIO.writeInt(writer, listEl.level.intValue());
			}
		}
		// Closes the slots block. It matches the readEnd after the level column in readFields.
		writer.writeEnd();
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeBoolean(writer, subfield.revenged.booleanValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeString(writer, subfield.defenderName);
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeLong(writer, subfield.battleId.longValue());
		}
		writer.write(16);
		// The counter block gets its own header and a header for its single value column.
		writer.writeStart();
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeString(writer, subfield.attackerFlag.value);
		}
		writer.writeEnd();
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeString(writer, subfield.attackerGuild);
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeLong(writer, subfield.replayId.longValue());
		}
		writer.write(16);
		writer.writeStart();
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeString(writer, subfield.defenderCounter.value);
		}
		writer.writeEnd();
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeString(writer, subfield.defenderGuild);
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeInt(writer, subfield.defenderLevel.intValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeInt(writer, subfield.attackerTrophies.intValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			// lastUpdate must also be non-null, because getTime() is called on it.
			GruntIO.writeLong(writer, subfield.lastUpdate.getTime());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeBoolean(writer, subfield.revenge.booleanValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeBoolean(writer, subfield.shielded.booleanValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeInt(writer, subfield.terrain.intValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeLong(writer, subfield.seed.longValue());
		}
		writer.write(16);
		// The appearance block holds a gender column and then one customizations column. Inside
		// that column come all sizes, then all key ordinals, then all values, matching the three
		// passes in readFields.
		writer.writeStart();
		writer.write(16);
		// Gender is stored by ordinal, so reordering Gender constants changes what stored data
		// decodes to.
		for(AttackRecord subfield: battles) {
			GruntIO.writeInt(writer, subfield.attackerAppearance.gender.ordinal());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeInt(writer, subfield.attackerAppearance.customizations.size());
		}
		// Remember the key order so the values are written in the same order
		java.util.Map<java.util.Map<AvatarSlot, String>, List<AvatarSlot>> attackerSlotKeys = new java.util.HashMap<java.util.Map<AvatarSlot, String>, List<AvatarSlot>>();
		for(AttackRecord subfield : battles) {
			attackerSlotKeys.put(subfield.attackerAppearance.customizations, new ArrayList<AvatarSlot>());
			for (AvatarSlot vTmp : subfield.attackerAppearance.customizations.keySet()) {
				// Keys are written in keySet order, and that same order is recorded so that the
				// value pass below matches it entry for entry.
				GruntIO.writeInt(writer, vTmp.ordinal());
				attackerSlotKeys.get(subfield.attackerAppearance.customizations).add(vTmp);
			}
		}
		for(AttackRecord subfield : battles) {
			// Lookup goes by map equality. Records with equal customization maps share one entry,
			// which still lines up because equal maps have the same key set.
			for (AvatarSlot vTmp : attackerSlotKeys.get(subfield.attackerAppearance.customizations)) {
				GruntIO.writeString(writer, subfield.attackerAppearance.customizations.get(vTmp));
			}
		}
		// Closes the attacker appearance block.
		writer.writeEnd();
		writer.write(16);
		writer.writeStart();
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeInt(writer, subfield.defenderAppearance.gender.ordinal());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeInt(writer, subfield.defenderAppearance.customizations.size());
		}
		// Same key-order bookkeeping as attackerSlotKeys, for the defender maps.
		java.util.Map<java.util.Map<AvatarSlot, String>, List<AvatarSlot>> defenderSlotKeys = new java.util.HashMap<java.util.Map<AvatarSlot, String>, List<AvatarSlot>>();
		for(AttackRecord subfield : battles) {
			defenderSlotKeys.put(subfield.defenderAppearance.customizations, new ArrayList<AvatarSlot>());
			for (AvatarSlot vTmp : subfield.defenderAppearance.customizations.keySet()) {
				GruntIO.writeInt(writer, vTmp.ordinal());
				defenderSlotKeys.get(subfield.defenderAppearance.customizations).add(vTmp);
			}
		}
		for(AttackRecord subfield : battles) {
			for (AvatarSlot vTmp : defenderSlotKeys.get(subfield.defenderAppearance.customizations)) {
				GruntIO.writeString(writer, subfield.defenderAppearance.customizations.get(vTmp));
			}
		}
		// Closes the defender appearance block.
		writer.writeEnd();
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeLong(writer, subfield.attackerUid.longValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeLong(writer, subfield.defenderUid.longValue());
		}
		writer.write(16);
		for(AttackRecord subfield: battles) {
			GruntIO.writeBoolean(writer, subfield.recorded.booleanValue());
		}
		// Closes the outer block opened at the start.
		writer.writeEnd();
		
	}

	@Override
	public void writeCompact(GruntOutputStream writer) throws java.io.IOException {
		// readBattles checks for this int when it is not forced.
		GruntIO.writeInt(writer, 42);
		GruntIO.writeInt(writer, battles.size());
		for(AttackRecord subfield: battles) {
			// Each record writes its own legacy form. readLegacy must consume exactly what
			// writeLegacy emits, or every later record reads misaligned.
			subfield.writeLegacy(writer);
		}
	
	}
	
	@Override
	public String toString() {
		String string = "";
		// The text comes from the list's own toString, which shows each AttackRecord's toString.
		// For example, an empty log prints "BattleLog [battles=[]]".
		string += "battles=" + battles;
		return "BattleLog [" + string + "]";
	}

	/**
	 * Starts as an empty list. readFields and readBattles replace it rather than append to it.
	 * Because writeFull, writeCompact and toString all read this field directly, a null here makes
	 * either writer throw NullPointerException.
	 */
	public List<AttackRecord> battles = new ArrayList<AttackRecord>(0);

}
