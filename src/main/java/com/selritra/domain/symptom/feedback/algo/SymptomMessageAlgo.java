/*
 * Chooses which symptom feedback message follows a symptom log by comparing the entries just
 * logged with the previous ones. The choice is encoded as a key of the form
 * msg_rank_variant_selectionId. The constructor sorts both lists by rank in place and runs
 * selectFeedback once. That method maps ranks to selection ids, orders the ranks by selection id
 * and writes the key into feedbackMessageToShow through buildFeedbackMessageKey. A repeated
 * identical log moves to the rank after the one named in an earlier key, which parseKeyParts reads
 * back, and CreateMessage reads the stored key, so it depends on construction having finished.
 */
package com.selritra.domain.symptom.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.symptom.SymptomSelection;
import com.selritra.domain.symptom.feedback.messages.ShowSymptomTrackerEntryScreen;
import com.selritra.domain.symptom.feedback.messages.SymptomFeedbackMessage;
import com.selritra.framework.IIntIntDictionary;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class SymptomMessageAlgo extends FeedbackAlgorithm
{
    /**
     * Static, so all instances share it; each constructor call replaces it with a new empty list,
     * dropping whatever an earlier instance left there.
     */
    public static IStringList feedBackShowsList;
    /**
     * The variant of the selected feedback message.
     */
    private int messageVariant;
    /**
     * Whether the feedback has been shown (1) or not (0).
     */
    private int feedbackShown;
    /**
     * The numeric parts parsed from the selection key.
     */
    private IIntList parsedKeyParts = null;

    /**
     * Variant numbers written into the key. Variant 1 marks a primary pick: no previous entries,
     * an unchanged log, or an entry whose selection id did not rise above the previous one at its
     * position. Variant 2 marks a secondary pick: a risen id, an extra entry beyond the previous
     * list's length, or the rank id 7 case. messageVariant stays 0 until one of them is chosen.
     */
    private final int primaryKind = 1;
    private final int secondaryKind = 2;

    /**
     * This variable is populated by the algorithm.
     */
    public String feedbackMessageToShow;

    /**
     * Sorts the entries by rank and selects the feedback message key.
     *
     * @param currentEntries
     * @param previousEntries
     * @param selectionKey
     */
    public SymptomMessageAlgo(final IWDObjectList currentEntries, final IWDObjectList previousEntries, final String selectionKey)
    {
        feedBackShowsList = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
        PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
        IWDObjectList winnerList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
        // SortListByRankID sorts in place and returns the same list, so the caller's
        // currentEntries is reordered as well; this sorted current list goes to selectFeedback's
        // currentEntries parameter.
        IWDObjectList previousEntriesSorted = SortListByRankID(currentEntries);

        // Without previous entries winnerList stays the empty list, which sends selectFeedback
        // down its no-previous-entries branch; currentEntries itself must be non-null because
        // Count is called on it.
        if (previousEntries != null && previousEntries.Count() > 0)
        {
            winnerList = SortListByRankID(previousEntries);
        }

        selectFeedback(winnerList, previousEntriesSorted, selectionKey);

    }

    /**
     * The returned head is saveEntryMessage, so the sequence runs save entry, then the feedback
     * message, then the home screen. The feedback description id is the key chosen in the
     * constructor.
     */
    @Override
    public Message CreateMessage() throws DomainObjectNotFoundException
    {

        ShowSymptomTrackerEntryScreen showEntryScreen = new ShowSymptomTrackerEntryScreen();
        SymptomFeedbackMessage feedbackMessage = new SymptomFeedbackMessage();
        feedbackMessage.setMessageTitleId("Feedback");
        feedbackMessage.setMessageDescriptionId(feedbackMessageToShow);
        feedbackMessage.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());

        SaveEntryMessage saveEntryMessage = new SaveEntryMessage();
        saveEntryMessage.SetFeedBackSequenceNextMessage(feedbackMessage);

        showEntryScreen.SetFeedBackSequenceNextMessage(saveEntryMessage);

        return saveEntryMessage;
    }

    /**
     * Sorts in place by ascending rank id and returns the same list. For each outer position the
     * inner pass walks from the end back toward it and swaps whenever the outer item has the
     * larger rank, so the outer slot ends holding the smallest remaining rank; equal ranks are
     * never swapped. Example: ranks 3,1,2 become 2,1,3 after comparing index 0 with 2, then 1,2,3
     * after comparing it with 1, and the next pass changes nothing.
     */
    public IWDObjectList SortListByRankID(IWDObjectList entries)
    {
        for (int outer = 0; outer < entries.Count(); outer++)
        {
            for (int inner = entries.Count() - 1; inner > outer; inner--)
            {
                if (((SymptomSelection) entries.GetItem(outer)).getRankId() > ((SymptomSelection) entries.GetItem(inner)).getRankId())
                {
                    SymptomSelection temp = (SymptomSelection) entries.GetItem(outer);
                    entries.ReplaceItemAtIndex(entries.GetItem(inner), outer);
                    entries.ReplaceItemAtIndex(temp, inner);
                }
            }
        }
        return entries;
    }

    /**
     * Receives the sorted previous list first and the sorted current list second. It takes one of
     * three paths: no previous entries, logs in which every rank keeps its selection id, or logs
     * that differ. Each path ends in a single buildFeedbackMessageKey call.
     */
    private void selectFeedback(final IWDObjectList previousEntries, final IWDObjectList currentEntries, final String selectionKey)
    {
        IIntIntDictionary previousEntriesInLogsByRank = PlatformFactoryLocator.GetPlatformFactory().CreateIntIntDictionary();
        // This map is built from currentEntries, rank to selection id; the next line orders its
        // ranks by selection id, highest first.
        previousEntriesInLogsByRank = buildRankToIdMap(currentEntries);
        IIntList previousEntriesInLogsKeysInSortedOrder = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
        previousEntriesInLogsKeysInSortedOrder = orderSelectionIdsByRank(previousEntriesInLogsByRank);
        int winnerIndex = 0;

        if (previousEntries != null && previousEntries.Count() != 0)
        {
            IIntIntDictionary currentEntriesInLogsByRank = PlatformFactoryLocator.GetPlatformFactory().CreateIntIntDictionary();
            // This map is built from the previous list.
            currentEntriesInLogsByRank = buildRankToIdMap(previousEntries);

            // isTheValueChanged ends true only when the rank counts match and every rank of the
            // current map has the same selection id in the previous map; with zero ranks it stays
            // false. isThesSameSymptomLogged turns false only when the rank counts differ.
            boolean isThesSameSymptomLogged = true;
            boolean isTheValueChanged = false;

            /**
             * Checking if both lists hold the same number of ranks.
             * If so, check whether every rank has the same selection id in both.
             */
            if (previousEntriesInLogsByRank.GetKeys().Count() == currentEntriesInLogsByRank.GetKeys().Count())
            {
                isThesSameSymptomLogged = true;
                IIntList rankKeys = previousEntriesInLogsByRank.GetKeys();
                for (int i = 0; i < rankKeys.Count(); i++)
                {
                    // stop at the first rank whose selection id differs
                    if (previousEntriesInLogsByRank.GetItem(rankKeys.GetItem(i)) ==
                            currentEntriesInLogsByRank.GetItem(rankKeys.GetItem(i)))
                    {
                        isTheValueChanged = true;
                    } else
                    {
                        isTheValueChanged = false;
                        break;
                    }
                }
            } else
            {
                isThesSameSymptomLogged = false;
                isTheValueChanged = false;
            }

            // Identical logs move through the ordered ranks, so repeating the same log names the
            // next rank rather than the one in the earlier key.
            if (isTheValueChanged)
            {
                if (selectionKey != null)
                {

                    // The rank is part 0 and the selection id part 2, because
                    // buildFeedbackMessageKey writes the variant between them.
                    parseKeyParts(selectionKey);
                    int previousRank = parsedKeyParts.GetItem(0);
                    int previousSelectionId = parsedKeyParts.GetItem(2);

                    // pick the rank after the previously shown one, or the first rank otherwise
                    for (int i = 0; i < previousEntriesInLogsKeysInSortedOrder.Count(); i++)
                    {
                        if (previousEntriesInLogsKeysInSortedOrder.GetItem(i) == previousRank)
                        {
                            if (i + 1 < previousEntriesInLogsKeysInSortedOrder.Count())
                            {
                                winnerIndex = i + 1;
                            }
                            break;
                        }
                    }

                    // Example: ordered ranks 4,1,6 and an earlier key msg_1_1_3 give winnerIndex 2
                    // and rank 6. An earlier rank 6 sits last, so winnerIndex stays 0 and rank 4
                    // wins, and a rank missing from the list also leaves index 0.
                    int winnerRankId = previousEntriesInLogsKeysInSortedOrder.GetItem(winnerIndex);
                    int winnerSymptomSelectionId = previousEntriesInLogsByRank.GetItem(winnerRankId);

                    messageVariant = primaryKind;
                    buildFeedbackMessageKey(winnerRankId, winnerSymptomSelectionId, primaryKind);
                } else
                {
                    // Without an earlier key, the rank holding the highest selection id wins, the
                    // lower rank on equal ids.
                    int winnerRankId = previousEntriesInLogsKeysInSortedOrder.GetItem(0);
                    int winnerSymptomSelectionId = previousEntriesInLogsByRank.GetItem(winnerRankId);

                    messageVariant = primaryKind;
                    buildFeedbackMessageKey(winnerRankId, winnerSymptomSelectionId, primaryKind);
                }
            } else
            {
                // The loop bound is the previous list when rank counts differ and the current list
                // is longer, otherwise the current list.
                IWDObjectList winnerList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();

                if ((!isThesSameSymptomLogged) && (currentEntries.Count() > previousEntries.Count()))
                {

                    winnerList = previousEntries;
                } else
                {
                    winnerList = currentEntries;
                }

                int winnerId = 0;
                int winnerRank = 0;
                for (int i = 0; i < winnerList.Count(); i++)
                {
                    // A rank id 7 entry is set apart only when rank counts differ. It then
                    // competes as a secondary candidate if the current list is longer and is
                    // skipped entirely if it is not. Unlike the else branch, it must beat the
                    // winner's selection id even when that winner is primary.
                    if ((!isThesSameSymptomLogged) && (((SymptomSelection) currentEntries.GetItem(i)).getRankId() == 7))
                    {
                        if (currentEntries.Count() > previousEntries.Count())
                        {
                            final SymptomSelection selectionEntry = (SymptomSelection) currentEntries.GetItem(i);
                            // A higher selection id wins; on equal ids the lower rank wins. The
                            // same rule repeats in each branch below.
                            if (selectionEntry.getSymptomSelectionId() > winnerId)
                            {

                                messageVariant = secondaryKind;
                                winnerRank = selectionEntry.getRankId();
                                winnerId = selectionEntry.getSymptomSelectionId();
                            } else if (selectionEntry.getSymptomSelectionId() == winnerId)
                            {
                                if (selectionEntry.getRankId() < winnerRank)
                                {

                                    messageVariant = secondaryKind;
                                    winnerRank = selectionEntry.getRankId();
                                    winnerId = selectionEntry.getSymptomSelectionId();
                                }
                            }
                        }
                    } else
                    {
                        // Primary candidate: the current id is not above the previous id at the
                        // same sorted position, and no secondary winner exists yet. Once a
                        // secondary winner is set, every later index takes the else branch, so no
                        // primary can win after that.
                        if (messageVariant != secondaryKind && ((SymptomSelection) currentEntries.GetItem(i)).getSymptomSelectionId() <= ((
                                SymptomSelection) previousEntries.GetItem(i)).getSymptomSelectionId())
                        {

                            messageVariant = primaryKind;
                            if (((SymptomSelection) currentEntries.GetItem(i)).getSymptomSelectionId() > winnerId)
                            {

                                winnerRank = ((SymptomSelection) currentEntries.GetItem(i)).getRankId();
                                winnerId = ((SymptomSelection) currentEntries.GetItem(i)).getSymptomSelectionId();
                            } else if (((SymptomSelection) currentEntries.GetItem(i)).getSymptomSelectionId() == winnerId)
                            {
                                if (((SymptomSelection) currentEntries.GetItem(i)).getRankId() < winnerRank)
                                {
                                    winnerRank = ((SymptomSelection) currentEntries.GetItem(i)).getRankId();
                                    winnerId = ((SymptomSelection) currentEntries.GetItem(i)).getSymptomSelectionId();
                                }
                            }

                        } else
                        {
                            // A secondary candidate replaces a primary winner whatever its id;
                            // against an existing secondary winner it needs a higher id, or an
                            // equal id with a lower rank. Example: previous ids 2,3 and current
                            // ids 4,1 at ranks 1,2 pick rank 1, id 4 at index 0. Index 1 changes
                            // nothing, so the key is msg_1_2_4.
                            if (messageVariant != secondaryKind || ((SymptomSelection) currentEntries.GetItem(i)).getSymptomSelectionId() > winnerId)
                            {
                                messageVariant = secondaryKind;
                                winnerRank = ((SymptomSelection) currentEntries.GetItem(i)).getRankId();
                                winnerId = ((SymptomSelection) currentEntries.GetItem(i)).getSymptomSelectionId();
                            } else if (((SymptomSelection) currentEntries.GetItem(i)).getSymptomSelectionId() == winnerId)
                            {
                                if (((SymptomSelection) currentEntries.GetItem(i)).getRankId() < winnerRank)
                                {
                                    messageVariant = secondaryKind;
                                    winnerRank = ((SymptomSelection) currentEntries.GetItem(i)).getRankId();
                                    winnerId = ((SymptomSelection) currentEntries.GetItem(i)).getSymptomSelectionId();
                                }
                            }
                        }
                    }
                }
                // The loop stops at the previous list's length, so the remaining current entries
                // are weighed separately as secondary candidates. Example: with 2 previous and 3
                // current entries, the loop covers indexes 0 and 1, and the third entry is handled
                // here.
                if ((!isThesSameSymptomLogged) && (currentEntries.Count() > previousEntries.Count()))
                {
                    for (int i = previousEntries.Count(); i < currentEntries.Count(); i++)
                    {
                        SymptomSelection selectionEntry = (SymptomSelection) currentEntries.GetItem(i);
                        // Unlike the else branch above, these entries do not displace a primary
                        // winner by default: each must reach at least the winner's selection id.
                        // Rank id 7 gets no special case here.
                        if (selectionEntry.getSymptomSelectionId() > winnerId)
                        {
                            messageVariant = secondaryKind;
                            winnerRank = selectionEntry.getRankId();
                            winnerId = selectionEntry.getSymptomSelectionId();
                        } else if (selectionEntry.getSymptomSelectionId() == winnerId)
                        {
                            if (selectionEntry.getRankId() < winnerRank)
                            {
                                messageVariant = secondaryKind;
                                winnerRank = selectionEntry.getRankId();
                                winnerId = selectionEntry.getSymptomSelectionId();
                            }
                        }
                    }
                }
                // If no entry qualified, rank, id and variant are all still 0. This happens, for
                // example, when the current list is empty, or when every paired entry has rank id
                // 7 and the current list is not longer.
                buildFeedbackMessageKey(winnerRank, winnerId, messageVariant);

            }
        } else
        {
            // No previous entries: the top ordered rank wins with variant 1, which relies on the
            // current list holding at least one entry.
            int winnerRankId = previousEntriesInLogsKeysInSortedOrder.GetItem(0);
            int winnerSymptomSelectionId = previousEntriesInLogsByRank.GetItem(winnerRankId);

            messageVariant = primaryKind;
            buildFeedbackMessageKey(winnerRankId, winnerSymptomSelectionId, primaryKind);
        }
    }

    /**
     * Splits on underscores and parses parts 1 to 3 into the parsedKeyParts field, which it also
     * returns, so the key needs at least four parts. Example: msg_3_1_5 gives 3, 1, 5.
     */
    private IIntList parseKeyParts(String selectionKey)
    {
        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        final IStringList keyParts = stringService.SplitString(selectionKey, "_");
        // the first part is the "msg" prefix; the following three parts are numbers

        parsedKeyParts = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
        parsedKeyParts.AddItem(stringService.ParseInt(keyParts.GetItem(1)));
        parsedKeyParts.AddItem(stringService.ParseInt(keyParts.GetItem(2)));
        parsedKeyParts.AddItem(stringService.ParseInt(keyParts.GetItem(3)));

        return parsedKeyParts;
    }

    /**
     * Orders the ranks of the dictionary by their selection ids, highest selection id first.
     */
    private IIntList orderSelectionIdsByRank(IIntIntDictionary previousEntriesInLogsWithRankKey)
    {
        PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
        IIntList previousEntriesInLogsWithRankKeyInSortedOrder = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
        IIntList orderedRanks = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
        // Takes the ranks in ascending order, lists their selection ids in that order and sorts
        // the ids highest first. Each id then claims the lowest still-unclaimed rank holding it.
        // Example: ranks 1, 2, 4 holding ids 3, 5, 3 give ids 5, 3, 3 and the ranks 2, 1, 4.
        IIntList previousEntriesInLogsKeysInSortedOrder = GetKeysInSortedOrder(previousEntriesInLogsWithRankKey);
        for (int i = 0; i < previousEntriesInLogsKeysInSortedOrder.Count(); i++)
        {
            previousEntriesInLogsWithRankKeyInSortedOrder.AddItem(previousEntriesInLogsWithRankKey.GetItem(previousEntriesInLogsKeysInSortedOrder
                    .GetItem(i)));
        }
        previousEntriesInLogsWithRankKeyInSortedOrder.SortInDescendingOrder();

        for (int i = 0; i < previousEntriesInLogsWithRankKeyInSortedOrder.Count(); i++)
        {
            int p = previousEntriesInLogsWithRankKeyInSortedOrder.GetItem(i);
            // take the lowest remaining rank holding this selection id
            for (int j = 0; j < previousEntriesInLogsKeysInSortedOrder.Count(); j++)
            {
                int originalPost = previousEntriesInLogsKeysInSortedOrder.GetItem(j);
                if (previousEntriesInLogsWithRankKey.GetItem(originalPost) == p)
                {
                    // Removing the claimed rank stops a second, equal id from matching the same
                    // rank again, so that id falls to the next rank holding it.
                    previousEntriesInLogsKeysInSortedOrder.Remove(j);
                    orderedRanks.AddItem(originalPost);
                    break;
                }
            }
        }
        return orderedRanks;

    }

    /**
     * Sorts the key list returned by GetKeys ascending in place and returns it;
     * orderSelectionIdsByRank then removes items from this same list.
     */
    public IIntList GetKeysInSortedOrder(IIntIntDictionary dictionary)
    {
        IIntList keys = dictionary.GetKeys();
        keys.SortInAscendingOrder();
        return keys;
    }

    /**
     * Builds a dictionary from rank id to symptom selection id
     *
     * @return the dictionary keyed by rank id
     */

    private IIntIntDictionary buildRankToIdMap(final IWDObjectList list)
    {

        final IIntIntDictionary rankToIdMap = PlatformFactoryLocator.GetPlatformFactory().CreateIntIntDictionary();
        for (int i = 0; i < list.Count(); i++)
        {
            int key = ((SymptomSelection) list.GetItem(i)).getSymptomSelectionId();
            rankToIdMap.AddItem(((SymptomSelection) list.GetItem(i)).getRankId(), key);
        }

        return rankToIdMap;
    }

    /**
     * Writes msg_identifier_variant_logValue with the variant in the middle, matching the
     * positions parseKeyParts reads. Example: rank 2, selection id 5 and variant 1 give msg_2_1_5.
     * The result is stored for GetFeedbackMessageKey and CreateMessage.
     */
    private void buildFeedbackMessageKey(int identifier, int logValue, int variantID)
    {
        final IMutableString mutableString = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
        mutableString.AppendString("msg_");
        mutableString.AppendInt(identifier);
        mutableString.AppendString("_");
        mutableString.AppendInt(variantID);
        mutableString.AppendString("_");
        mutableString.AppendInt(logValue);

        feedbackMessageToShow = mutableString.ReturnString();
        SetFeedbackMessageKey(feedbackMessageToShow);
    }

    /**
     * This function is used to indicate that the feedback has been shown.
     *
     * @param value
     */
    public void SetFeedbackShown(boolean value)
    {
        // Stored as 1 or 0; SymptomFeedback.GetAlgorithm sets it to true right after construction.
        feedbackShown = value ? 1 : 0;
    }

    /**
     * This is populated by the algorithm.
     *
     * @param messageKey The value of this variable is the key to show the relevant feedback.
     */
    public void SetFeedbackMessageKey(String messageKey)
    {
        feedbackMessageToShow = messageKey;
    }

    /**
     * This returns the feedback message key which was populated by the algorithm.
     *
     * @return the key of the feedback message to show
     */
    public String GetFeedbackMessageKey()
    {
        return feedbackMessageToShow;
    }
}
