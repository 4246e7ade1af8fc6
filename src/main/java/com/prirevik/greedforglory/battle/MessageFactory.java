/*
 * Turns an incoming stream into a typed game message by reading a text name first and then
 * dispatching on it. A static table, built once when the class loads, maps each accepted name to
 * an integer id from 0 to 170. readMessage looks the name up, then switches on that id to call the
 * one constructor tied to it, handing over the same stream. The single shared instance from
 * getInstance keeps no per-call state; the only shared data is that table, which is private and is
 * changed by nothing here after the static block fills it. A name missing from the table yields
 * null rather than an exception, so callers going through MessageParser must be ready for a null
 * result.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.common.net.MessageParser;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as a MessageParser implementation whose only override is readMessage. It has no instance
 * fields, so one object can serve every caller, and repeated calls differ only in the stream they
 * are given.
 */
public class MessageFactory implements MessageParser {
  /**
   * Assigned in the static block below, not at its declaration. Neither static field here has an
   * initializer, and static initialisation runs in source order, so both are set together in that
   * block before getInstance can return.
   */
  private static final MessageFactory instance;
  
  /**
   * Private, so getInstance is the only way to get an object. It does no work, since all lookup
   * data is static.
   */
  private MessageFactory() {}
  
  /**
   * Returns the same object on every call. Class initialisation has already built both it and the
   * name table, so no lazy setup or locking happens here.
   */
  public static MessageFactory getInstance() {
    return instance;
  }
  
  /**
   * Maps wire name to dispatch id. Keys match exactly, including case and the trailing 1 that
   * every key carries, so "Ping1" finds 44 while "Ping" or "ping1" finds nothing. Ids run without
   * gaps from 0 to 170, one per key, and each one must also appear as a case in readMessage's
   * switch, or the message will not be built.
   */
  private static final Map<String, Integer> idsByName;
  
  // Reads the message type name, then builds the matching message from the rest of the input.
  @Override
  public GruntMessage readMessage(GruntInputStream input) throws IOException {
    // The second argument, 30, is passed straight through to GruntIO. After this call the stream
    // sits just past the name, and that is the position every constructor below is handed.
    String messageName = GruntIO.readString(input, 30);
    // Exact lookup in a map of Integer objects. A miss comes back as null rather than as a default
    // such as 0, which would otherwise select ClientInfoMessage.
    Integer id = idsByName.get(messageName);
    // For an unknown name, return null without reading anything more. Whatever bytes followed the
    // name stay in the stream for the caller to deal with, and no exception is raised.
    if (id == null) {
      return null;
    }
    
    // Each case hands the same stream to one constructor and returns the result at once, so no
    // case falls through. The class is chosen by id alone, not by matching its Java name to the
    // wire name: "Position1" maps to 14 and builds GridPosition. Any IOException a constructor
    // throws passes out of readMessage unchanged, like one from the name read above.
    switch (id.intValue()) {
    // Worked trace: a stream whose name reads "ClientInfo1" gives id 0 and lands here. A name of
    // "Ping1" gives 44 and builds a PingMessage further down. A name of "Chat1" gives 150 and
    // builds a ChatMessage.
    case 0: return new ClientInfoMessage(input);
    case 1: return new ErrorReportMessage(input);
    case 2: return new LoadTimeMessage(input);
    case 3: return new DownloadTimeMessage(input);
    case 4: return new UpdateClientMessage(input);
    case 5: return new AttackInProgressMessage(input);
    case 6: return new SuccessResponseMessage(input);
    case 7: return new ErrorResponseMessage(input);
    case 8: return new ReferralTrackingMessage(input);
    case 9: return new UserDataMessage(input);
    case 10: return new PrivateUserInfoMessage(input);
    case 11: return new UnitDataMessage(input);
    case 12: return new ObstacleDataMessage(input);
    case 13: return new SpawnMessage(input);
    case 14: return new GridPosition(input);
    case 15: return new ActionLogEntry(input);
    case 16: return new ActionResponseMessage(input);
    case 17: return new BarracksSlot(input);
    case 18: return new FindMatchMessage(input);
    case 19: return new GetWorldMessage(input);
    case 20: return new FindMatchResponseMessage(input);
    case 21: return new FindMatchesMessage(input);
    case 22: return new MatchSummaryMessage(input);
    case 23: return new StartAttackMessage(input);
    case 24: return new ResourceUpdateMessage(input);
    case 25: return new IAPVerificationRequestMessage(input);
    case 26: return new IAPVerificationResponseMessage(input);
    case 27: return new IAPCompletePurchaseMessage(input);
    case 28: return new AmazonVerificationRequestMessage(input);
    case 29: return new CombatBuildingExtraMessage(input);
    case 30: return new LevelMessage(input);
    case 31: return new LevelStatusMessage(input);
    case 32: return new SettingsSyncMessage(input);
    case 33: return new BattleLogs(input);
    case 34: return new NewBattleMessage(input);
    case 35: return new BattleInfoRequestMessage(input);
    case 36: return new BattleInfoResponseMessage(input);
    case 37: return new UpdateBattlesMessage(input);
    case 38: return new RevengeMessage(input);
    case 39: return new VisitVillageMessage(input);
    case 40: return new VisitVillageResponseMessage(input);
    case 41: return new ViewBattleMessage(input);
    case 42: return new GetLevelMessage(input);
    case 43: return new NotificationMessage(input);
    case 44: return new PingMessage(input);
    case 45: return new RecordTutorialStepCompleteMessage(input);
    case 46: return new UpdateTutorialStateMessage(input);
    case 47: return new LogoutMessage(input);
    case 48: return new PerfReportMessage(input);
    case 49: return new SetPlayerNameMessage(input);
    case 50: return new RatedAppMessage(input);
    case 51: return new ListKingdomMembersMessage(input);
    case 52: return new ListTopPlayersMessage(input);
    case 53: return new ListTopKingdomsMessage(input);
    case 54: return new ListDivisionKingdomsMessage(input);
    case 55: return new SendChatMessage(input);
    case 56: return new SendReplayChatMessage(input);
    case 57: return new UpdateChatMessage(input);
    case 58: return new RemoveChatMessage(input);
    case 59: return new CloseInboxMessageMessage(input);
    case 60: return new StartSkirmishMessage(input);
    case 61: return new StartSkirmishResponseMessage(input);
    case 62: return new FacebookUserInfoMessage(input);
    case 63: return new GameCenterUserInfoMessage(input);
    case 64: return new ListFacebookFriendsMessage(input);
    case 65: return new CreateKingdomMessage(input);
    case 66: return new EditKingdomMessage(input);
    case 67: return new LeaveKingdomMessage(input);
    case 68: return new JoinKingdomMessage(input);
    case 69: return new KickFromKingdomMessage(input);
    case 70: return new AcceptKingdomMemberMessage(input);
    case 71: return new ListRecommendedKingdomsMessage(input);
    case 72: return new SearchKingdomsMessage(input);
    case 73: return new UserKingdomUpdateMessage(input);
    case 74: return new RequestTroopsMessage(input);
    case 75: return new RequestWarMessage(input);
    case 76: return new DonateTroopMessage(input);
    case 77: return new TroopsDonatedMessage(input);
    case 78: return new KingdomBuilderAppliedMessage(input);
    case 79: return new BlockUserMessage(input);
    case 80: return new UnblockUserMessage(input);
    case 81: return new SendInviteMessage(input);
    case 82: return new ApplyKingdomBuilderMessage(input);
    case 83: return new EnterReferralCodeMessage(input);
    case 84: return new RequestBattleLogsMessage(input);
    case 85: return new ABTestGroupsMessage(input);
    case 86: return new ClaimAchievementRewardMessage(input);
    case 87: return new UpdateGoogleAchievementMessage(input);
    case 88: return new UpdateFakeAchievementMessage(input);
    case 89: return new GoogleAchievementUpdatedMessage(input);
    case 90: return new GetAccountsMessage(input);
    case 91: return new GetAccountsResponseMessage(input);
    case 92: return new ChooseAccountMessage(input);
    case 93: return new ReconnectionCompleteMessage(input);
    case 94: return new KingdomWarRequest(input);
    case 95: return new StartWarAttackMessage(input);
    case 96: return new GetWarSummaryMessage(input);
    case 97: return new WarSummaryMessage(input);
    case 98: return new GetWarAttackDataMessage(input);
    case 99: return new RequestWarBattleLogsMessage(input);
    case 100: return new ChatSilenceMessage(input);
    case 101: return new EventMessage(input);
    case 102: return new WarUpdateMessage(input);
    case 103: return new LanguageChangeRequest(input);
    case 104: return new SurrenderWarMessage(input);
    case 105: return new OpenGLExtensionsMessage(input);
    case 106: return new CompleteCampaignQuestMessage(input);
    case 107: return new RequestInAppPurchaseForVerifyMessage(input);
    case 108: return new InAppPurchaseVerifiedAndGivenMessage(input);
    case 109: return new InAppPurchaseVerifiedMessage(input);
    case 110: return new InAppPurchaseErrorMessage(input);
    case 111: return new DonateMoraleMessage(input);
    case 112: return new OpenChestRequest(input);
    case 113: return new ChestReward(input);
    case 114: return new ClaimThroneMessage(input);
    case 115: return new AccountInfo(input);
    case 116: return new ClearAccountRequest(input);
    case 117: return new PlayerRowMessage(input);
    case 118: return new KingdomRowMessage(input);
    case 119: return new KingdomFlag(input);
    case 120: return new FacebookRowMessage(input);
    case 121: return new KingdomInfoMessage(input);
    case 122: return new KingdomBuilderMessage(input);
    case 123: return new UnitDeathMessage(input);
    case 124: return new AchievementRewardMessage(input);
    case 125: return new StoreItemMessage(input);
    case 126: return new PlayerWarSummaryMessage(input);
    case 127: return new PlayerWarRowMessage(input);
    case 128: return new LostUnitEntry(input);
    case 129: return new KingdomExtraMessage(input);
    case 130: return new AchievementExtraMessage(input);
    case 131: return new AttackSnapshotMessage(input);
    case 132: return new ReplayResultMessage(input);
    case 133: return new BootDataMessage(input);
    case 134: return new ResyncDataMessage(input);
    case 135: return new WorldDataMessage(input);
    case 136: return new ActionMessage(input);
    case 137: return new ActionBatch(input);
    case 138: return new ActionResults(input);
    case 139: return new FindMatchesResponseMessage(input);
    case 140: return new AttackMessage(input);
    case 141: return new BattleState(input);
    case 142: return new BattleLog(input);
    case 143: return new AttackRecord(input);
    case 144: return new ViewBattleResponseMessage(input);
    case 145: return new SinglePlayerAttackMessage(input);
    case 146: return new ListKingdomMembersResponseMessage(input);
    case 147: return new ListTopPlayersResponseMessage(input);
    case 148: return new ListTopKingdomsResponseMessage(input);
    case 149: return new ListDivisionKingdomsResponseMessage(input);
    case 150: return new ChatMessage(input);
    case 151: return new InboxMessageMessage(input);
    case 152: return new SocialHistoryMessage(input);
    case 153: return new SkirmishMessage(input);
    case 154: return new ListFacebookFriendsResponseMessage(input);
    case 155: return new ListRecKingdomsResponseMessage(input);
    case 156: return new SearchKingdomsResponseMessage(input);
    case 157: return new AchievementsMessage(input);
    case 158: return new AchievementMessage(input);
    case 159: return new WarAttackDataMessage(input);
    case 160: return new BarracksUpdateMessage(input);
    case 161: return new EventScheduleData(input);
    case 162: return new OnlineAttackSyncMessage(input);
    case 163: return new EventsMessage(input);
    case 164: return new EditorSaveData(input);
    case 165: return new OpenChestResult(input);
    case 166: return new AccountList(input);
    case 167: return new AvatarAppearance(input);
    case 168: return new KingdomWarSummaryMessage(input);
    case 169: return new KingdomChatExtraMessage(input);
    case 170: return new InboxMessageExtraMessage(input);
    }
    
    // Reached only when the id has no case above. Every id the static block stores, 0 through 170,
    // has a case, so this return is taken only if a map entry is added without its matching case.
    // Such a message would then come back as null, just like an unknown name.
    return null;
  }
  
  static {
    // Runs once, when the class is initialised. The instance is created before the table is
    // filled, and that order does no harm because the constructor is empty and reads no static
    // state.
    instance = new MessageFactory();
    
    // A plain HashMap, filled once below and never modified afterwards by this class. To add a
    // message, add one put with the next unused id, 171, and a matching case 171 in the switch. A
    // repeated key in a later put would quietly replace the earlier id, and two keys given one id
    // would both build the same class.
    idsByName = new HashMap();
    // Ids go up in steps of one from 0. This order has no effect on lookup; it only keeps the
    // table lined up with the switch, so each name and case pair is easy to check.
    idsByName.put("ClientInfo1", Integer.valueOf(0));
    idsByName.put("ErrorReport1", Integer.valueOf(1));
    idsByName.put("LoadTime1", Integer.valueOf(2));
    idsByName.put("DownloadTime1", Integer.valueOf(3));
    idsByName.put("UpdateClient1", Integer.valueOf(4));
    idsByName.put("AttackInProgress1", Integer.valueOf(5));
    idsByName.put("SuccessResponse1", Integer.valueOf(6));
    idsByName.put("ErrorResponse1", Integer.valueOf(7));
    idsByName.put("ReferralTracking1", Integer.valueOf(8));
    idsByName.put("UserData1", Integer.valueOf(9));
    idsByName.put("PrivateUserInfo1", Integer.valueOf(10));
    idsByName.put("UnitData1", Integer.valueOf(11));
    idsByName.put("ObstacleData1", Integer.valueOf(12));
    // Here the wire name and the built class differ: id 13 selects SpawnMessage in the switch.
    // Only the id links the two, so renaming either side alone changes nothing on the wire.
    idsByName.put("TrapData1", Integer.valueOf(13));
    idsByName.put("Position1", Integer.valueOf(14));
    idsByName.put("Action1", Integer.valueOf(15));
    idsByName.put("ActionResponse1", Integer.valueOf(16));
    idsByName.put("UnitSummary1", Integer.valueOf(17));
    idsByName.put("FindMatch1", Integer.valueOf(18));
    idsByName.put("GetWorld1", Integer.valueOf(19));
    idsByName.put("FindMatchResponse1", Integer.valueOf(20));
    idsByName.put("FindMatches1", Integer.valueOf(21));
    idsByName.put("MatchSummary1", Integer.valueOf(22));
    idsByName.put("StartAttack1", Integer.valueOf(23));
    idsByName.put("ResourceUpdate1", Integer.valueOf(24));
    idsByName.put("IAPVerificationRequest1", Integer.valueOf(25));
    idsByName.put("IAPVerificationResponse1", Integer.valueOf(26));
    idsByName.put("IAPCompletePurchase1", Integer.valueOf(27));
    idsByName.put("AmazonVerificationRequest1", Integer.valueOf(28));
    idsByName.put("CombatBuildingExtra1", Integer.valueOf(29));
    idsByName.put("Level1", Integer.valueOf(30));
    idsByName.put("LevelStatus1", Integer.valueOf(31));
    idsByName.put("SettingsSync1", Integer.valueOf(32));
    idsByName.put("BattleLogs1", Integer.valueOf(33));
    idsByName.put("NewBattle1", Integer.valueOf(34));
    idsByName.put("BattleInfoRequest1", Integer.valueOf(35));
    idsByName.put("BattleInfoResponse1", Integer.valueOf(36));
    idsByName.put("UpdateBattles1", Integer.valueOf(37));
    idsByName.put("Revenge1", Integer.valueOf(38));
    idsByName.put("VisitVillage1", Integer.valueOf(39));
    idsByName.put("VisitVillageResponse1", Integer.valueOf(40));
    idsByName.put("ViewBattle1", Integer.valueOf(41));
    idsByName.put("GetLevel1", Integer.valueOf(42));
    idsByName.put("Notification1", Integer.valueOf(43));
    idsByName.put("Ping1", Integer.valueOf(44));
    idsByName.put("RecordTutorialStepComplete1", Integer.valueOf(45));
    idsByName.put("UpdateTutorialState1", Integer.valueOf(46));
    idsByName.put("Logout1", Integer.valueOf(47));
    idsByName.put("PerfReport1", Integer.valueOf(48));
    idsByName.put("SetPlayerName1", Integer.valueOf(49));
    idsByName.put("RatedApp1", Integer.valueOf(50));
    idsByName.put("ListKingdomMembers1", Integer.valueOf(51));
    idsByName.put("ListTopPlayers1", Integer.valueOf(52));
    idsByName.put("ListTopKingdoms1", Integer.valueOf(53));
    idsByName.put("ListDivisionKingdoms1", Integer.valueOf(54));
    idsByName.put("SendChat1", Integer.valueOf(55));
    idsByName.put("SendReplayChat1", Integer.valueOf(56));
    idsByName.put("UpdateChat1", Integer.valueOf(57));
    idsByName.put("RemoveChat1", Integer.valueOf(58));
    idsByName.put("CloseInboxMessage1", Integer.valueOf(59));
    idsByName.put("StartSkirmish1", Integer.valueOf(60));
    idsByName.put("StartSkirmishResponse1", Integer.valueOf(61));
    idsByName.put("FacebookUserInfo1", Integer.valueOf(62));
    idsByName.put("GameCenterUserInfo1", Integer.valueOf(63));
    idsByName.put("ListFacebookFriends1", Integer.valueOf(64));
    idsByName.put("CreateKingdom1", Integer.valueOf(65));
    idsByName.put("EditKingdom1", Integer.valueOf(66));
    idsByName.put("LeaveKingdom1", Integer.valueOf(67));
    idsByName.put("JoinKingdom1", Integer.valueOf(68));
    idsByName.put("KickFromKingdom1", Integer.valueOf(69));
    idsByName.put("AcceptKingdomMember1", Integer.valueOf(70));
    idsByName.put("ListRecommendedKingdoms1", Integer.valueOf(71));
    idsByName.put("SearchKingdoms1", Integer.valueOf(72));
    idsByName.put("UserKingdomUpdate1", Integer.valueOf(73));
    idsByName.put("RequestTroops1", Integer.valueOf(74));
    idsByName.put("RequestWar1", Integer.valueOf(75));
    idsByName.put("DonateTroop1", Integer.valueOf(76));
    idsByName.put("TroopsDonated1", Integer.valueOf(77));
    idsByName.put("KingdomBuilderApplied1", Integer.valueOf(78));
    idsByName.put("BlockUser1", Integer.valueOf(79));
    idsByName.put("UnblockUser1", Integer.valueOf(80));
    idsByName.put("SendInvite1", Integer.valueOf(81));
    idsByName.put("ApplyKingdomBuilder1", Integer.valueOf(82));
    idsByName.put("EnterReferralCode1", Integer.valueOf(83));
    idsByName.put("RequestBattleLogs1", Integer.valueOf(84));
    idsByName.put("ABTestGroups1", Integer.valueOf(85));
    idsByName.put("ClaimAchievementReward1", Integer.valueOf(86));
    idsByName.put("UpdateGoogleAchievement1", Integer.valueOf(87));
    idsByName.put("UpdateFakeAchievement1", Integer.valueOf(88));
    idsByName.put("GoogleAchievementUpdated1", Integer.valueOf(89));
    idsByName.put("GetAccounts1", Integer.valueOf(90));
    idsByName.put("GetAccountsResponse1", Integer.valueOf(91));
    idsByName.put("ChooseAccount1", Integer.valueOf(92));
    idsByName.put("ReconnectionComplete1", Integer.valueOf(93));
    // Id 94 builds KingdomWarRequest. The wire name a peer sends must stay exactly as written
    // here, whatever the class is called.
    idsByName.put("StartKingdomWar1", Integer.valueOf(94));
    idsByName.put("StartWarAttack1", Integer.valueOf(95));
    idsByName.put("GetWarSummary1", Integer.valueOf(96));
    idsByName.put("WarSummary1", Integer.valueOf(97));
    idsByName.put("GetWarAttackData1", Integer.valueOf(98));
    idsByName.put("RequestWarBattleLogs1", Integer.valueOf(99));
    idsByName.put("ChatSilence1", Integer.valueOf(100));
    idsByName.put("Event1", Integer.valueOf(101));
    idsByName.put("WarUpdate1", Integer.valueOf(102));
    idsByName.put("SetLanguage1", Integer.valueOf(103));
    idsByName.put("SurrenderWar1", Integer.valueOf(104));
    idsByName.put("OpenGLExtensions1", Integer.valueOf(105));
    idsByName.put("CompleteCampaignQuest1", Integer.valueOf(106));
    idsByName.put("RequestInAppPurchaseForVerify1", Integer.valueOf(107));
    idsByName.put("InAppPurchaseVerifiedAndGiven1", Integer.valueOf(108));
    idsByName.put("InAppPurchaseVerified1", Integer.valueOf(109));
    idsByName.put("InAppPurchaseError1", Integer.valueOf(110));
    idsByName.put("DonateMorale1", Integer.valueOf(111));
    idsByName.put("OpenTreasureChest1", Integer.valueOf(112));
    idsByName.put("TreasureReward1", Integer.valueOf(113));
    idsByName.put("ClaimThrone1", Integer.valueOf(114));
    idsByName.put("UserInfoResponse1", Integer.valueOf(115));
    idsByName.put("ClearThirdPartyLinks1", Integer.valueOf(116));
    idsByName.put("PlayerRow1", Integer.valueOf(117));
    idsByName.put("KingdomRow1", Integer.valueOf(118));
    idsByName.put("KingdomFlag1", Integer.valueOf(119));
    idsByName.put("FacebookRow1", Integer.valueOf(120));
    idsByName.put("KingdomInfo1", Integer.valueOf(121));
    idsByName.put("KingdomBuilder1", Integer.valueOf(122));
    idsByName.put("UnitDeath1", Integer.valueOf(123));
    idsByName.put("AchievementReward1", Integer.valueOf(124));
    idsByName.put("StoreItem1", Integer.valueOf(125));
    idsByName.put("PlayerWarSummary1", Integer.valueOf(126));
    idsByName.put("PlayerWarRow1", Integer.valueOf(127));
    // Id 128 builds LostUnitEntry, and id 160 further down builds BarracksUpdateMessage. These are
    // further cases where the key and the class name differ.
    idsByName.put("UnitQueueEntry1", Integer.valueOf(128));
    idsByName.put("KingdomExtra1", Integer.valueOf(129));
    idsByName.put("AchievementExtra1", Integer.valueOf(130));
    idsByName.put("AttackSnapshot1", Integer.valueOf(131));
    idsByName.put("ReplayResult1", Integer.valueOf(132));
    idsByName.put("BootData1", Integer.valueOf(133));
    idsByName.put("ResyncData1", Integer.valueOf(134));
    idsByName.put("WorldData1", Integer.valueOf(135));
    // Ids 136 to 138 build ActionMessage, ActionBatch and ActionResults, whose names differ from
    // these keys. Changing a key here changes which incoming name is accepted, but not which class
    // is built.
    idsByName.put("BuildingData1", Integer.valueOf(136));
    idsByName.put("GameSync1", Integer.valueOf(137));
    idsByName.put("GameSyncResponse1", Integer.valueOf(138));
    idsByName.put("FindMatchesResponse1", Integer.valueOf(139));
    idsByName.put("Attack1", Integer.valueOf(140));
    idsByName.put("UserExtra1", Integer.valueOf(141));
    idsByName.put("BattleLog1", Integer.valueOf(142));
    idsByName.put("Battle1", Integer.valueOf(143));
    idsByName.put("ViewBattleResponse1", Integer.valueOf(144));
    idsByName.put("SinglePlayerAttack1", Integer.valueOf(145));
    idsByName.put("ListKingdomMembersResponse1", Integer.valueOf(146));
    idsByName.put("ListTopPlayersResponse1", Integer.valueOf(147));
    idsByName.put("ListTopKingdomsResponse1", Integer.valueOf(148));
    idsByName.put("ListDivisionKingdomsResponse1", Integer.valueOf(149));
    idsByName.put("Chat1", Integer.valueOf(150));
    idsByName.put("InboxMessage1", Integer.valueOf(151));
    idsByName.put("SocialHistory1", Integer.valueOf(152));
    idsByName.put("Skirmish1", Integer.valueOf(153));
    idsByName.put("ListFacebookFriendsResponse1", Integer.valueOf(154));
    idsByName.put("ListRecKingdomsResponse1", Integer.valueOf(155));
    idsByName.put("SearchKingdomsResponse1", Integer.valueOf(156));
    idsByName.put("Achievements1", Integer.valueOf(157));
    idsByName.put("Achievement1", Integer.valueOf(158));
    idsByName.put("WarAttackData1", Integer.valueOf(159));
    idsByName.put("QueueLostUnits1", Integer.valueOf(160));
    idsByName.put("TimedEvents1", Integer.valueOf(161));
    idsByName.put("OnlineAttackSync1", Integer.valueOf(162));
    idsByName.put("Events1", Integer.valueOf(163));
    // Id 164 builds EditorSaveData, and the next three ids build OpenChestResult, AccountList and
    // AvatarAppearance, again by id rather than by name.
    idsByName.put("UpdateBuildingLocations1", Integer.valueOf(164));
    idsByName.put("TreasureRewards1", Integer.valueOf(165));
    idsByName.put("ExistingUserInfos1", Integer.valueOf(166));
    idsByName.put("UserDisplay1", Integer.valueOf(167));
    idsByName.put("KingdomWarSummary1", Integer.valueOf(168));
    idsByName.put("KingdomChatExtra1", Integer.valueOf(169));
    // The last id is 170, which is also the switch's highest case, so the table and the dispatch
    // cover the same range.
    idsByName.put("InboxMessageExtra1", Integer.valueOf(170));
  }
}
