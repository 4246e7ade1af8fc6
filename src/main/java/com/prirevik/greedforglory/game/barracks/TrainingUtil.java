/*
 * Handles requesting and donating troops through the kingdom castle. canTrainUnit and trySendUnit
 * compare the housing counts carried in a ChatMessage with a unit's housing size. trySendUnit then
 * takes a matching unit out of the local world and sends a DonateTroopMessage. sendEvent sends a
 * RequestTroopsMessage only when startCastleTimer allows it. startCastleTimer and isCastleReady
 * both sum the housing of units owned by the first KINGDOM_CASTLE they find. The game state's
 * start time acts as the request cooldown: both checks fail until it is reached, and
 * startCastleTimer moves it 20 minutes ahead.
 */
package com.prirevik.greedforglory.game.barracks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.PositionedEntryEvent;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ChatMessage;
import com.prirevik.greedforglory.battle.DonateTroopMessage;
import com.prirevik.greedforglory.battle.RequestTroopsMessage;
import com.prirevik.greedforglory.battle.UnitType;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class TrainingUtil {

    /**
     * 20 minutes in milliseconds, i.e. 1,200,000.
     */
    private static final long COOLDOWN_MILLIS = TimeUnit.MILLISECONDS.convert(20, TimeUnit.MINUTES);
    
    /**
     * Dispatches the event at the castle with an offset of -115 on x and z. If there is no castle,
     * nothing is dispatched.
     */
    public static void sendBuildingEvent(GameState gameState, String event, BarracksSlot unit) {
        Building2 castle = LeagueUtils.findCastle(gameState);
        if(castle != null) {
            Vector3 offset = new Vector3(-115,0,-115);
            EventBus.dispatch(new PositionedEntryEvent(event, castle, gameState, unit, offset));
        }
    }
    
    /**
     * Example: 18 used out of 20, so a unit of size 3 gives 21 > 20 and returns false, while size
     * 2 gives 20 <= 20 and returns true.
     */
    public static boolean canTrainUnit(UnitType type, ChatMessage chatMsg) {
        int queuedHousingSpace = chatMsg.usedHousingSpace;
        int castleHousingSpace = chatMsg.maxHousingSpace;
        return queuedHousingSpace + UnitStats.getHousingSpace(type) <= castleHousingSpace;
    }
    
    //Returns true if a unit was found and sent
    public static boolean trySendUnit(long conversationId, UnitType unitType, ChatMessage chatMsg) {
        // Assumes the application listener is a CityBuilder; any other listener makes the cast
        // throw.
        CityBuilder builder = (CityBuilder) Gdx.app.getApplicationListener();
        long currentTime = GameClock.toGameTime(System.currentTimeMillis());
        GameState gameState = builder.getMainScreen().getWorld();
        long castleId = LeagueUtils.getCastleId(gameState);
        
        
        int queuedHousingSpace = chatMsg.usedHousingSpace;
        int castleHousingSpace = chatMsg.maxHousingSpace;
        
        // Same housing test as canTrainUnit, using the counts the chat message carries rather than
        // the local castle.
        if(queuedHousingSpace + UnitStats.getHousingSpace(unitType) <= castleHousingSpace) {
            //Find unit in-game that is of right type and not in the castle
            Iterator<? extends Unit2> iterator = gameState.getUnits().iterator();
            int instanceId = -1;
            while(iterator.hasNext()) {

                Unit2 unitExist = iterator.next();
                // Units owned by the castle are skipped, so only units outside it can be donated.
                // The first unit of the right type wins.
                if(unitExist.getOwnerId() != castleId && unitExist.getType() == unitType) {
                    //good to go
                    BarracksTraining.updateQueues(gameState, builder.getPlayerData(), currentTime);
                    gameState.removeUnit(unitExist);
                    // The long id is narrowed to int for the message. -1 marks that nothing was
                    // found.
                    instanceId = (int) unitExist.getId();      
                    break;
                }
            }
            
            //could not find instance
            if(instanceId == -1) {
                return false;
            }
            
            DonateTroopMessage m = new DonateTroopMessage();
            m.conversationId = conversationId;
            m.troop.unitType = unitType;
            m.troop.instanceId = instanceId;
            // Each call donates exactly one unit.
            m.troop.count = 1;
            m.time.setTime(currentTime);
            builder.getNetwork().send(m);
            return true;
        }
        return false;
    }
    
    public static void sendEvent(String event) {
        CityBuilder builder = (CityBuilder) Gdx.app.getApplicationListener();
        long currentTime = GameClock.toGameTime(System.currentTimeMillis());
        // The check also starts the cooldown, so a request goes out at most once per 20 minutes of
        // game time.
        if(startCastleTimer(builder.getMainScreen().getWorld(), builder.getPlayerData(), currentTime)) {
            RequestTroopsMessage m = new RequestTroopsMessage();
            m.time.setTime(currentTime);
            m.message = event;
            builder.getNetwork().send(m);
        }
    }
    
    
    /**
     * Returns false before the start time. After it, returns true if there is no castle, otherwise
     * true only while the occupied housing is below capacity. Example: capacity 20 with 15 used
     * gives true, and 20 used gives false. Only the first castle found is examined.
     */
    public static boolean isCastleReady(GameState gameState, long currentTime) {
        if(gameState.getStartTime() <= currentTime) {    
            Iterator<? extends Building2> buildingIter = gameState.getBuildings().iterator();
            
            while(buildingIter.hasNext()) {
                Building2 castle = buildingIter.next();
                if(castle.getBuildingType() == BuildingType.KINGDOM_CASTLE) {
                    int castleHousingSpace = 0;
                    
                    //Sum housing space of units in the castle
                    Iterator<? extends Unit2> unitIter = gameState.getUnits().iterator();
                    while(unitIter.hasNext()) {
                        Unit2 unit = unitIter.next();
                        //If belongs to this building
                        if(unit.getOwnerId() == castle.getId()) {
                            castleHousingSpace += UnitStats.getHousingSpace(unit.getType());
                        }
                    }   
                    
                    int maxHousing = BuildingStats.getCapacity(BuildingType.KINGDOM_CASTLE, castle.getLevel());
                    return (castleHousingSpace < maxHousing);
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Runs the same checks as isCastleReady, but on success also starts the cooldown. Example: at
     * time T the start time becomes T + 1,200,000. With no castle it still returns true and sets
     * the cooldown. A full castle returns false and leaves the start time unchanged.
     */
    public static boolean startCastleTimer(GameState gameState, Player player, long currentTime) {
        if(gameState.getStartTime() <= currentTime) {    
            Iterator<? extends Building2> buildingIter = gameState.getBuildings().iterator();
            
            while(buildingIter.hasNext()) {
                Building2 castle = buildingIter.next();
                if(castle.getBuildingType() == BuildingType.KINGDOM_CASTLE) {
                    int castleHousingSpace = 0;
                    
                    //Sum housing space of units in the castle
                    Iterator<? extends Unit2> unitIter = gameState.getUnits().iterator();
                    while(unitIter.hasNext()) {
                        Unit2 unit = unitIter.next();
                        //If belongs to this building
                        if(unit.getOwnerId() == castle.getId()) {
                            castleHousingSpace += UnitStats.getHousingSpace(unit.getType());
                        }
                    }
                    
                    int maxHousing = BuildingStats.getCapacity(BuildingType.KINGDOM_CASTLE, castle.getLevel());
                    if(castleHousingSpace >= maxHousing) {
                        return false;
                    }
                    else {
                        // The timer total is set only while the castle's upgrade end time is 0.
                        if(castle.getUpgradeEndTime() == 0) {
                            castle.setTimerTotalTime(COOLDOWN_MILLIS);
                        }
                        break;
                    }
                }
            }
            
            gameState.setStartTime(COOLDOWN_MILLIS + currentTime);
            return true;
        }
        
        return false;
    }
}
